package com.ibm.sns.svk;

/**
 * Calls execute(value) once the value from evaluate() has changed from the last stable value and
 * held steady for the delay.
 */
public abstract class AutoTask extends Task
{
	Object current = null;
	Object last = null;
	Object stable = null;
	int count = 0;
	int delay = 0;

	boolean bExecuted = false;
	
	public  AutoTask() {
	}
		

       /** 
      * Runs a task associated with stabilizing this event.
      */ 
	public void execute() {
	} 

	public abstract  void execute(Object value) throws TaskException;
	public abstract Object evaluate() throws TaskException;

	/**
      * Specifies the number of cycles we will wait before
      * executing the task.
      * @param delayCount number of cycles; negative values are treated as 0
      */ 
	public final synchronized void setDelay(int delayCount) {
		if (delayCount < 0) {
			this.delay = 0;
		} 
		else {
			this.delay = delayCount;
		}			
	}

	/**
	 * A null value is ignored and false is returned, so stable never becomes null here.
	 */
	final boolean setStableObject(Object value) {
		boolean bSet = false;
		if (value != null) {
			this.stable = value;
			bSet = true;
		}
		return bSet;
	}


	/**
	  * Determines if it is time to perform this task
	  */
	final void checkAutoTask() throws TaskException{

		// bExecuted is true only if execute ran in this check. It is set before the call, so it
		// stays true even if execute throws.
		this.bExecuted = false;

		this.current = evaluate();

		// evaluate() must not return null, because equals is called on its result.
		if (!this.current.equals(this.stable)) {

			if (this.delay == 0) {
				this.stable = this.current; 
				this.bExecuted = true;
				this.execute(this.stable);
			} else {

				// With delay 2, a new value X seen on cycles 1, 2, 3 and 4 runs on cycle 4. Any
				// different value in between restarts the count.
				if (this.current.equals(this.last)) {
					if (this.delay == this.count) {
						this.stable = this.current;
						this.count = 0;
						this.bExecuted = true;
						this.execute(this.stable);
					} else {
						this.count ++;
					}
				} else {
					this.count = 0;
					this.last = this.current;
				}
			}

		} else {
			this.count = 0;
			this.last = null;
		}

	}

}
