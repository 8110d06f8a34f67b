/*
 * The project's supplier type: get() hands out a value. It is Guava's Supplier, so the Media3
 * builders (ExoPlayer.Builder) accept the project's suppliers directly.
 */
package unnamed;

public interface Supplier extends com.google.common.base.Supplier {
}
