/*
 * Runs FileApi against a shared server in one ordered sequence. It creates a directory in channel
 * 2, uploads 20,000 random bytes and a 5-byte text file, lists and downloads them, and uploads and
 * fetches an icon. It then moves one file to channel 3 and deletes both the moved file and the
 * directory. Downloads are compared byte for byte. A WeakReference check shows that a returned
 * array can be collected once the caller drops it. Downloading the deleted file fails with error
 * id 1281.
 */
package com.github.dalterix.teamspeak3;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.github.dalterix.teamspeak3.api.ChannelId;
import com.github.dalterix.teamspeak3.api.FileLocation;
import com.github.dalterix.teamspeak3.api.IconId;
import com.github.dalterix.teamspeak3.api.UploadMode;
import com.github.dalterix.teamspeak3.api.exception.TS3CommandFailedException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.StandInServer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

class FileTest {
	private static StandInServer server;

	@BeforeAll
	static void start() throws IOException {
		server = StandInFixture.start();
	}

	@AfterAll
	static void stop() throws IOException {
		server.close();
	}

	@Test
	void uploadsListsDownloadsMovesAndDeletesFiles() throws InterruptedException {
		TS3Query query = StandInFixture.connect(server, "Files");
		FileApi files = query.getApi().files();
		ChannelId lobby = ChannelId.of(2);
		// A channel password given to FileLocation must not appear in its toString.
		assertFalse(FileLocation.of(lobby, "/a").withChannelPassword("s3cret").toString().contains("s3cret"));
		byte[] data = new byte[20_000];
		// Seed 7 makes the random content identical on every run.
		new Random(7).nextBytes(data);
		files.createDirectory(FileLocation.of(lobby, "/docs"));
		files.upload(FileLocation.of(lobby, "/docs/report.bin"), data, UploadMode.OVERWRITE);
		files.upload(FileLocation.of(lobby, "/docs/note.txt"), "hello".getBytes(), UploadMode.OVERWRITE);
		// Each entry reads "name|size"; the expected list has report.bin first and note.txt
		// second.
		assertEquals(List.of("report.bin|20000", "note.txt|5"), files.list(FileLocation.of(lobby, "/docs")).stream()
				.map(f -> f.getMap().get("name") + "|" + f.getMap().get("size")).toList());
		assertArrayEquals(data, files.downloadBytes(FileLocation.of(lobby, "/docs/report.bin")));
		// Once dropped by the caller, a download is not kept until the transfer timeout
		WeakReference<byte[]> dropped = new WeakReference<>(files.downloadBytes(FileLocation.of(lobby, "/docs/note.txt")));
		// Up to 50 rounds of System.gc with 20 ms pauses, about one second in all. The loop stops
		// as soon as the reference clears.
		for (int i = 0; i < 50 && dropped.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		assertNull(dropped.get());

		byte[] icon = {1, 2, 3, 4, 5, 6, 7, 8};
		IconId iconId = files.uploadIcon(icon);
		// icons() names lack the leading slash that IconId.path() carries, so "/" is prefixed
		// before comparing.
		assertEquals(List.of(iconId.path()), files.icons().stream().map(f -> "/" + f.getMap().get("name")).toList());
		assertArrayEquals(icon, files.downloadIcon(iconId));

		files.move(FileLocation.of(lobby, "/docs/report.bin"), FileLocation.of(ChannelId.of(3), "/report.bin"));
		// After the move, only the downloaded length, 20000, is checked in channel 3.
		assertEquals(20000, files.downloadBytes(FileLocation.of(ChannelId.of(3), "/report.bin")).length);
		// Deleting "/docs" together with the moved file leaves the root of channel 2 empty,
		// including note.txt.
		files.delete(List.of(FileLocation.of(ChannelId.of(3), "/report.bin"), FileLocation.of(lobby, "/docs")));
		assertEquals(List.of(), files.list(FileLocation.of(lobby, "/")));
		// report.bin left /docs with the move, so downloading it from there fails.
		TS3CommandFailedException missing = assertThrows(TS3CommandFailedException.class,
				() -> files.downloadBytes(FileLocation.of(lobby, "/docs/report.bin")));
		assertEquals(1281, missing.getError().getId());
		query.exit();
	}
}
