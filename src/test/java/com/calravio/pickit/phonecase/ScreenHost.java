/*
 * Base for the screen tests. Before each test it serves the sample case images over HTTP on port
 * 8089 and answers MediaStore queries from the sample album folders. After each test it stops that
 * server and closes every printer that printer() made. Subclasses build a fresh resumed screen,
 * then synchronise with its worker threads through the main-looper helpers before inspecting which
 * frame and list entries it shows.
 */
package com.calravio.pickit.phonecase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calravio.pickit.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ImageServer;
import standin.MediaProvider;
import standin.Printer;

/** The host's part: the image server and the media on the samples, printers on demand. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenHost {

	/**
	 * A relative path, resolved against the working directory, so the tests must run from the
	 * folder that holds stubs.
	 */
	static final File SAMPLES = new File("stubs/samples");

	HttpServer imageServer;
	List<Printer> printers = new ArrayList<Printer>();
	PhonecaseImageSelect screen;

	@Before
	public void startHost() throws IOException {
		imageServer = ImageServer.start(8089, new File(SAMPLES, "cases"));
		MediaProvider.root = new File(SAMPLES, "albums");
		// MediaStore's authority is "media", so queries on MediaStore.Images.Media URIs reach
		// MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	@After
	public void stopHost() throws IOException {
		imageServer.stop(0);
		for (Printer printer : printers)
			printer.close();
	}

	/** Returns the folder that the printer prints into. */
	File printer(int port, int type) throws IOException {
		File folder = Files.createTempDirectory("printer").toFile();
		// The printer name is "Printer " plus the type code, which the tests compare with the
		// title bar text.
		printers.add(new Printer(port, type, "Printer " + type, folder));
		return folder;
	}

	void open() {
		// setup() takes the activity through create, start, resume and visible, so each call gives
		// a new screen in its resumed state.
		screen = Robolectric.buildActivity(PhonecaseImageSelect.class).setup().get();
	}

	static void idle() {
		// This runs only main-looper tasks that are already due; delayed posts need waitFor, which
		// advances the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each round advances the main looper by 50 ms of simulated time, then sleeps 10 ms so worker
	 * threads can progress. At most 1000 rounds is about 10 s of real sleep. For example, the
	 * status screen's 200 ms poll gets a turn every fourth round.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		// The condition is checked once more, so a timeout fails the test instead of returning
		// quietly.
		assertTrue(condition.getAsBoolean());
	}

	/** This content frame is shown and the other four are not. */
	void assertShown(int frame) {
		// Exactly one of these five content frames may be visible: the one given.
		for (int id : new int[] { R.id.frameLayoutImages, R.id.frameLayoutGallery,
				R.id.frameLayoutGalleryBucket, R.id.frameLayoutSearch, R.id.frameLayoutPreview })
			assertEquals(id == frame, screen.findViewById(id).getVisibility() == View.VISIBLE);
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			names.add(list.getItemAtPosition(i).toString());
		return names;
	}
}
