/*
 * Pairs a fixed state snapshot with a type code, so a ListenerSet can replay the same notification
 * to every listener it holds. invoke casts each listener to Player.Listener and passes the state
 * and listener to a SimpleBasePlayer static helper chosen by the code. The state object is shared
 * by all listeners for one event. The code is fixed at construction, so one instance always sends
 * the same kind of notification.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

/**
 * Forwards a SimpleBasePlayer state to a Player.Listener; the event type
 * selects which notification is sent.
 */
public final class PlayerStateEvent implements ListenerSet.Event {

	/**
	 * The snapshot passed unchanged to whichever helper the type code selects.
	 */
	public final SimpleBasePlayer.State state;
    /**
     * Codes 0 to 23 each pick their own helper. Any other value goes to the default branch.
     */
    public final byte eventType;
	
	public PlayerStateEvent(SimpleBasePlayer.State state, byte eventType) {
		this.eventType = eventType;
        this.state = state;
	}
	
    /**
     * Called once per listener with the same state each time. The listener order is whatever the
     * ListenerSet uses.
     */
    @Override
    public final void invoke(Object listener) {
    	
        switch (eventType) {
        // Although it is listed first, the default branch runs only for codes outside 0 to 23,
        // such as 24 or -1.
        default:
        	// Every branch casts the listener. A listener that is not a Player.Listener raises
        	// ClassCastException before any helper runs.
        	SimpleBasePlayer.q(this.state, (Player.Listener) listener);
        	break;
        
        case 0:
			SimpleBasePlayer.Q(this.state, (Player.Listener) listener);
			break;
        
        case 1:
			SimpleBasePlayer.L(this.state, (Player.Listener) listener);
			break;
        
        case 2:
			SimpleBasePlayer.G(this.state, (Player.Listener) listener);
			break;
        
        case 3:
			SimpleBasePlayer.j(this.state, (Player.Listener) listener);
			break;
		
		case 4:
			SimpleBasePlayer.b(this.state, (Player.Listener) listener);
			break;
			
		case 5:
			SimpleBasePlayer.V(this.state, (Player.Listener) listener);
			break;
			
		case 6:
			SimpleBasePlayer.f0(this.state, (Player.Listener) listener);
			break;
			
		case 7:
			SimpleBasePlayer.R(this.state, (Player.Listener) listener);
			break;
			
		case 8:
			SimpleBasePlayer.v(this.state, (Player.Listener) listener);
			break;
			
		case 9:
			SimpleBasePlayer.X(this.state, (Player.Listener) listener);
			break;
			
		case 10:
			SimpleBasePlayer.i(this.state, (Player.Listener) listener);
			break;
			
		case 11:
			SimpleBasePlayer.Y(this.state, (Player.Listener) listener);
			break;
			
		case 12:
			SimpleBasePlayer.T(this.state, (Player.Listener) listener);
			break;
			
		case 13:
			SimpleBasePlayer.g0(this.state, (Player.Listener) listener);
			break;
			
            case 14:
                SimpleBasePlayer.e(this.state, (Player.Listener) listener);
                break;
			
            case 15:
                SimpleBasePlayer.x(this.state, (Player.Listener) listener);
                break;
			
            case 16:
                SimpleBasePlayer.k0(this.state, (Player.Listener) listener);
                break;
			
            case 17:
                SimpleBasePlayer.D(this.state, (Player.Listener) listener);
                break;
			
            case 18:
                SimpleBasePlayer.C(this.state, (Player.Listener) listener);
                break;
			
            case 19:
                SimpleBasePlayer.e0(this.state, (Player.Listener) listener);
                break;
			
            case 20:
                SimpleBasePlayer.h0(this.state, (Player.Listener) listener);
                break;
			
            case 21:
                SimpleBasePlayer.S(this.state, (Player.Listener) listener);
                break;
			
            case 22:
                SimpleBasePlayer.h(this.state, (Player.Listener) listener);
                break;
			
            case 23:
                SimpleBasePlayer.k(this.state, (Player.Listener) listener);
                break;
        }
    }
}
