/*
 * Checks that HttpResponseUtils.readData decodes UTF-8 whole when one character straddles two
 * reads, and that an exception thrown by a Task on a worker thread reaches the static
 * TaskEventListener.
 */
package com.brarolix.app.xtremeutil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XtremeUtilTest {

	@Test
	public void readDataKeepsACharacterSplitBetweenReads() throws Exception {
		// 255 letters put the two bytes of é on either side of the 256-byte read
		String text = "a".repeat(255) + "é";

		assertEquals(text, HttpResponseUtils.readData(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))));
	}

	@Test
	public void aFailingTaskTellsItsListener() throws Exception {
		final RuntimeException failure = new RuntimeException("lost");
		final Throwable[] told = new Throwable[1];
		Task.setEventListener(new TaskEventListener() {
			public void onFatalError(Throwable error) {
				told[0] = error;
			}
		});
		Thread worker = new Thread(new Task() {
			public void execute() {
				throw failure;
			}
		});
		worker.start();
		// join makes sure the task has thrown before the main looper is drained; idle then runs
		// what was posted there, which is where the listener is expected to be told.
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(failure, told[0]);
	}
}
