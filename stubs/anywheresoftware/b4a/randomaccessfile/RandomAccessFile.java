// Replacement of the RandomAccessFile library: objects written at a position of a file, serialized by Kryo
// (a flag for compression and the length, then the bytes).
package anywheresoftware.b4a.randomaccessfile;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class RandomAccessFile {
	private java.io.RandomAccessFile file;
	private final Kryo kryo = new Kryo();

	public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
		file = new java.io.RandomAccessFile(new File(dir, fileName), readOnly ? "r" : "rw");
		kryo.setRegistrationRequired(false);
	}

	public void WriteObject(Object object, boolean compress, long position) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStream out = compress ? new DeflaterOutputStream(bytes) : bytes;
		Output output = new Output(out);
		kryo.writeClassAndObject(output, object);
		output.close();
		file.seek(position);
		file.writeBoolean(compress);
		file.writeInt(bytes.size());
		// The library advances CurrentPosition past each written object; this stub keeps no
		// position, so the next free offset is position + 5 + length, e.g. 100 + 5 + 20 = 125.
		file.write(bytes.toByteArray());
	}

	public Object ReadObject(long position) throws IOException {
		file.seek(position);
		boolean compressed = file.readBoolean();
		byte[] data = new byte[file.readInt()];
		file.readFully(data);
		InputStream in = new ByteArrayInputStream(data);
		Input input = new Input(compressed ? new InflaterInputStream(in) : in);
		try {
			return kryo.readClassAndObject(input);
		} finally {
			input.close();
		}
	}

	public void Close() throws IOException {
		file.close();
	}
}
