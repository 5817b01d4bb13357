// Stand-in for B4A's File object and its TextWriter.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Reads, writes and copies files through java.io, sending reads from DirAssets to the app's assets
 * with the name lowercased, and writes text through a buffered TextWriterWrapper.
 */
public class File {
	/** The folder name that stands for the app's assets. */
	public static final String DirAssets = "AssetsDir";

	public static String getDirAssets() {
		return DirAssets;
	}

	public static boolean Exists(String dir, String fileName) {
		// This checks the file system even for DirAssets, so an asset is not found here, unlike
		// B4A, which looks the name up among the app's assets.
		return new java.io.File(dir, fileName).exists();
	}

	public static InputStream OpenInput(String dir, String fileName) throws IOException {
		if (dir.equals(DirAssets))
			return BA.applicationContext.getAssets().open(fileName.toLowerCase(BA.cul));
		return new FileInputStream(new java.io.File(dir, fileName));
	}

	public static String ReadString(String dir, String fileName) throws IOException {
		InputStream in = OpenInput(dir, fileName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/** Writes each item of the list as one line. */
	public static void WriteList(String dir, String fileName, List list) throws IOException {
		TextWriterWrapper w = new TextWriterWrapper();
		w.Initialize2(new FileOutputStream(new java.io.File(dir, fileName)), "UTF-8");
		for (int i = 0; i < list.getSize(); i++)
			w.WriteLine(String.valueOf(list.Get(i)));
		w.Close();
	}

	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
		InputStream in = OpenInput(dirSource, fileSource);
		try {
			OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget));
			try {
				copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
	}

	/** Writes text to a stream in the given encoding. */
	public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
		public void Initialize2(OutputStream stream, String encoding) throws IOException {
			setObject(new BufferedWriter(new OutputStreamWriter(stream, encoding)));
		}

		public void Write(String text) throws IOException {
			getObject().write(text);
		}

		public void WriteLine(String text) throws IOException {
			getObject().write(text + "\n");
		}

		public void Flush() throws IOException {
			getObject().flush();
		}

		/** Closes the writer and its stream; a writer that is not open is left as it is. */
		public void Close() throws IOException {
			if (IsInitialized())
				getObject().close();
			setObject(null);
		}
	}
}
