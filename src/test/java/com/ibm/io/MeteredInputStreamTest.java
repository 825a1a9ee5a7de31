/*
 * Checks that the metered total adds 4 bytes read into an array and 3 skipped to give 7, with
 * read() overridden to go straight to the data.
 */
package com.ibm.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

class MeteredInputStreamTest
{
	@Test
	void bytesReadIntoAnArrayAndSkippedAreCountedOnce() throws Exception
	{
		ByteArrayInputStream data = new ByteArrayInputStream(new byte[10]);
		MeteredInputStream in = new MeteredInputStream(data) {
			public int read()
			{
				return data.read();
			}
		};
		assertEquals(4, in.read(new byte[4]));
		assertEquals(3, in.skip(3));
		assertEquals(7, in.getTotalBytesReceived());
	}
}
