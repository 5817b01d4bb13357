// Stand-in for B4A's Serial library: a Bluetooth serial-port (RFCOMM) link through
// android.bluetooth, as the receipt printer uses it.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class Serial {
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private String eventName;
	private BluetoothSocket socket;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	/** The paired devices: name to address. */
	public Map GetPairedDevices() {
		Map m = new Map();
		m.Initialize();
		for (BluetoothDevice d : BluetoothAdapter.getDefaultAdapter().getBondedDevices())
			m.Put(d.getName(), d.getAddress());
		return m;
	}

	public void Connect(BA ba, String macAddress) {
		connect(ba, macAddress, true);
	}

	/** Connects without pairing security, to the serial-port service (the port is not used). */
	public void ConnectInsecure(BA ba, BluetoothAdmin admin, String macAddress, int port) {
		connect(ba, macAddress, false);
	}

	/** Opens the link, then raises <event>_connected(success) on the main thread. */
	private void connect(BA ba, String macAddress, boolean secure) {
		boolean success;
		try {
			BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
			BluetoothSocket s = secure ? d.createRfcommSocketToServiceRecord(SERIAL_PORT)
					: d.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT);
			// This connects on the calling thread and blocks until the link is up or fails; B4A's
			// Serial connects in the background.
			s.connect();
			socket = s;
			success = true;
		} catch (IOException e) {
			ba.setLastException(e);
			success = false;
		}
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_connected", false, new Object[] { success });
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public void Disconnect() throws IOException {
		if (socket != null)
			socket.close();
		socket = null;
	}

	/** The Bluetooth adapter object; Serial's insecure connect takes it. */
	public static class BluetoothAdmin {
		private BA ba;
		private String eventName;

		public void Initialize(BA ba, String eventName) {
			this.ba = ba;
			this.eventName = eventName.toLowerCase(BA.cul);
		}
	}
}
