/*
 * Immutable pair of an int type and a value that is either null, a Typeface (with type 0) or a
 * String.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * Holds an int type and an optional value.
 */
public final class TypedHolder {
	public final int type;
	public final Object value;
	
	public TypedHolder(int type) {
		this.type = type;
		this.value = null;
	}
	
	public TypedHolder(Typeface typeface) {
		this.type = 0;
		this.value = typeface;
	}
	
	public TypedHolder(int type, String value) {
		this.type = type;
		this.value = value;
	}
}
