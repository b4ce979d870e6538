/*
 * Mutable holder for one value of type T, set through setValue.
 */
package device.model;

public class ValueHolder<T> {

	private T value;

	public void setValue(T value){
		this.value = value;
	}
}
