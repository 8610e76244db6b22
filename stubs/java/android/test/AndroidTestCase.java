package android.test;

import android.content.Context;

import junit.framework.TestCase;

/**
 * Stand-in for the Android test library's AndroidTestCase (the served jar holds only API stubs that
 * throw): a JUnit TestCase that holds the context it is given.
 */
public class AndroidTestCase extends TestCase {
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
