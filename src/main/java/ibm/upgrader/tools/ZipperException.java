package ibm.upgrader.tools;

/**
 * Reports errors while unzipping.
 *
*/
public class ZipperException extends Exception {
	public ZipperException() {
		super();
	}

	public ZipperException(String s) {
		super(s);
	}
}
