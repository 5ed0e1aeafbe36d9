/*
 * Holds a current value of type T and reports changes to a StateInterface callback when update is
 * called. set records the new value together with the time passed to the last update. update then
 * fires transition(old, new) for each pending change, looping again if a callback calls set, and
 * finally calls execute with the settled value.
 */
package de.teltavia.common.model;

public class State<T> {
	protected T current;
	private T previous;
	
	protected StateInterface<T> notify = null;
	protected float transitionTime = 0;

	protected float t = 0;

	public State() {
		this.reset();
	}

	public State(StateInterface<T> notify) {
		this.notify = notify;
	}

	public void setNotify(StateInterface<T> notify) {
		this.notify = notify;		 
	}
	
	public void update(float t) {
		this.t = t;
		
		while (this.notify != null && this.previous != this.current) {
			T tmp = this.previous;
			this.previous = this.current;
			this.notify.transition(tmp, this.current);
		}
		
		if (this.notify != null && this.current == this.previous) {
			this.notify.execute(current);
		}
	}
	
	public T get() {
		return current;
	}
	
	public float transitionTime() {
		return this.transitionTime;
	}

	public void set(T state) {
		this.set(state, false);
	}

	public void set(T state, boolean force) {
		if (!force) {
			if (current != null && current.equals(state)) {
				return;				
			}
		} else {
			// Clearing current makes previous null, so the next update reports a transition from
			// null even when the value is unchanged.
			current = null;
		}
		
		transitionTime = this.t;		
		previous = current;
		current = state;
	}

	public void reset() {
		this.current = null;
		this.previous = null;
	}

}
