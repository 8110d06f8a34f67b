/*
 * Abstract base whose subclasses supply a state object and handle command and event callbacks that
 * take EdgeInsets; the constructors and reset do nothing.
 */
package unnamed;

public abstract class ComponentBase {
    public ComponentBase() {
        this(new InsetsCompat());
    }

    public ComponentBase(InsetsCompat insetsCompat) {
    }

    public abstract InsetsCompat createState();

    public abstract void onCommand(EdgeInsets layoutParams);

    public abstract void onEvent(EdgeInsets layoutParams);

    public final void reset() {
    }
}
