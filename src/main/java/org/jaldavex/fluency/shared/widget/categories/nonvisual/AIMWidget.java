package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.engine.core.ship.Ship;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Sends and receives AIM instant messages over the TOC protocol (FLAP frames on TCP).
 * The server is read from the system properties aim.toc.host and aim.toc.port when signing on.
 */
public class AIMWidget extends Widget
{
	private static final int FLAP_SIGNON = 1;
	private static final int FLAP_DATA = 2;
	
	private Socket socket;
	private DataOutputStream out;
	/**
	 * FLAP sequence number of the next frame sent; reset to 0 on each sign-on.
	 */
	private int sequence;
	
	public AIMWidget()
	{
		name = "AIM";
		description = "Sends and receives AIM instant messages.";
		icon = "aim.png";
		init();
		createHarbors();
	}
	
	/**
	 * Screen names are compared in lower case without spaces.
	 */
	private static String normalize(String screenName)
	{
		// For example "My Buddy" becomes "mybuddy".
		return screenName.replace(" ", "").toLowerCase();
	}
	
	/**
	 * The password is XORed with "Tic/Toc" and sent as hex.
	 */
	private static String roast(String password)
	{
		String roast = "Tic/Toc";
		StringBuilder roasted = new StringBuilder("0x");
		// The key repeats every 7 bytes, and & 0xff keeps negative bytes to two hex digits. For
		// example "a" (0x61) XOR "T" (0x54) gives "0x35".
		byte[] bytes = password.getBytes(StandardCharsets.UTF_8);
		for(int i = 0; i < bytes.length; i++)
			roasted.append(String.format("%02x", (bytes[i] ^ roast.charAt(i % roast.length())) & 0xff));
		return roasted.toString();
	}
	
	/**
	 * Quotes an argument of a TOC command, escaping its special characters.
	 */
	private static String quote(String argument)
	{
		// Puts a backslash before $ { } [ ] ( ) " and \, so a"b becomes "a\"b" with its
		// surrounding quotes.
		return "\"" + argument.replaceAll("([${}\\[\\]()\"\\\\])", "\\\\$1") + "\"";
	}
	
	private void sendFrame(int type, byte[] data) throws IOException
	{
		// Header: '*' marker, frame type, 16-bit sequence, 16-bit data length, then the data.
		out.writeByte('*');
		out.writeByte(type);
		// writeShort keeps the low 16 bits, so the sequence wraps from 65535 to 0.
		out.writeShort(sequence++);
		out.writeShort(data.length);
		out.write(data);
		out.flush();
	}
	
	/**
	 * Client commands are sent null-terminated.
	 */
	private void sendCommand(String command) throws IOException
	{
		// The terminating zero byte counts in the frame length.
		sendFrame(FLAP_DATA, (command + "\0").getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Reads one FLAP frame and returns its data as text; signon and keepalive frames give "".
	 */
	private static String readFrame(DataInputStream in) throws IOException
	{
		// End of stream throws EOFException here, which ends the reader thread's loop.
		if(in.readUnsignedByte() != '*')
			throw new IOException("not a FLAP frame");
		int type = in.readUnsignedByte();
		// The server's sequence number is read and ignored.
		in.readUnsignedShort();
		byte[] data = new byte[in.readUnsignedShort()];
		in.readFully(data);
		// Zero bytes are removed from data frames, dropping the terminator.
		return type == FLAP_DATA ? new String(data, StandardCharsets.UTF_8).replace("\0", "") : "";
	}
	
	@Override
	protected void createHarbors()
	{
		/*
		 * Connects to the TOC server and signs on.  Messages are then read by a separate thread.
		 */
		addHarbor(new Harbor("signOn", "Sign on to AIM with a screen name and password.")
		{
			{
				this.addInputDock("screen name", new InputDock(String.class));
				this.addInputDock("password", new InputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				String screenName = normalize((String)this.getInputDock("screen name").getCargo());
				String password = (String)this.getInputDock("password").getCargo();
				String host = System.getProperty("aim.toc.host", "toc.oscar.aol.com");
				int port = Integer.getInteger("aim.toc.port", 9898);
				
				final DataInputStream in;
				try
				{
					// Closing the old socket ends the previous reader thread through its
					// IOException.
					if(socket != null)
						socket.close();
					socket = new Socket(host, port);
					in = new DataInputStream(socket.getInputStream());
					out = new DataOutputStream(socket.getOutputStream());
					// Each connection numbers its frames from 0.
					sequence = 0;
					
					out.write("FLAPON\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					// The server's signon frame; its content is not needed.
					readFrame(in);
					
					// FLAP version 1, TLV 1 holding the screen name.
					byte[] name = screenName.getBytes(StandardCharsets.UTF_8);
					// 4-byte version 1, then TLV type 1 and a 2-byte big-endian name length. For
					// "abc" this is 00 00 00 01 00 01 00 03 followed by the three name bytes, 11
					// in all.
					byte[] signOn = new byte[8 + name.length];
					signOn[3] = 1;
					signOn[5] = 1;
					signOn[6] = (byte)(name.length >> 8);
					signOn[7] = (byte)name.length;
					System.arraycopy(name, 0, signOn, 8, name.length);
					sendFrame(FLAP_SIGNON, signOn);
					sendCommand("toc_signon login.oscar.aol.com 5190 " + screenName + " " + roast(password)
							+ " english " + quote("TIC:Fluency"));
					
					String reply = readFrame(in);
					// Frames other than SIGN_ON or ERROR are skipped; end of stream here goes to
					// the catch below.
					while(!reply.startsWith("SIGN_ON:") && !reply.startsWith("ERROR:"))
						reply = readFrame(in);
					if(reply.startsWith("ERROR:"))
					{
						System.out.println("Can't sign on to AIM as " + screenName + ": " + reply);
						socket.close();
						return;
					}
					// Sent only after a successful SIGN_ON.
					sendCommand("toc_init_done");
				}
				catch(IOException e)
				{
					System.out.println("Can't sign on to AIM at " + host + ":" + port + ": " + e);
					return;
				}
				
				// The reader keeps its own socket, since a later sign-on replaces the field; this
				// lets it tell a deliberate close from a lost connection.
				final Socket connection = socket;
				Thread reader = new Thread("AIM reader")
				{
					@Override
					public void run()
					{
						try
						{
							while(true)
							{
								String message = readFrame(in);
								if(message.startsWith("IM_IN:"))
									AIMWidget.this.getInputDock("messageReceived", "incoming message").berthShip(new Ship<String>(message));
								else if(message.startsWith("ERROR:"))
									System.out.println("AIM error: " + message);
							}
						}
						catch(IOException e)
						{
							// Closing the socket on a new sign-on also ends here.
							if(!connection.isClosed())
								System.out.println("AIM connection lost: " + e);
						}
					}
				};
				// Daemon, so an open connection does not keep the JVM running.
				reader.setDaemon(true);
				reader.start();
			}
		});
		
		/*
		 * Sends an instant message to a buddy.  Needs a successful signOn first.
		 */
		addHarbor(new Harbor("sendMessage", "Send an instant message to a buddy.")
		{
			{
				this.addInputDock("buddy", new InputDock(String.class));
				this.addInputDock("message", new InputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				String buddy = normalize((String)this.getInputDock("buddy").getCargo());
				String message = (String)this.getInputDock("message").getCargo();
				
				// Also true after a failed sign-on closed the socket.
				if(socket == null || socket.isClosed())
				{
					System.out.println("Can't send AIM message to " + buddy + ": not signed on");
					return;
				}
				try
				{
					sendCommand("toc_send_im " + buddy + " " + quote(message));
				}
				catch(IOException e)
				{
					System.out.println("Can't send AIM message to " + buddy + ": " + e);
				}
			}
		});
		
		/*
		 * A message arrived.  The reader thread berths the server's IM_IN line here.
		 */
		Harbor received = new Harbor("messageReceived", "A buddy sent an instant message.")
		{
			{
				this.addInputDock("incoming message", new InputDock(String.class));
				this.addOutputDock("buddy", new OutputDock(String.class));
				this.addOutputDock("message", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				// IM_IN:<buddy>:<auto response T/F>:<message>; the message may hold colons.
				String[] parts = ((String)this.getInputDock("incoming message").getCargo()).split(":", 4);
				// For example "IM_IN:bob:F:hi: there" gives buddy "bob" and message "hi: there".
				// The buddy is not normalized here.
				this.getOutputDock("buddy").launchShips(parts[1]);
				this.getOutputDock("message").launchShips(parts[3]);
			}
		};
		
		//Can't be triggered by a user.
		received.setTriggeredInternally(true);
		addHarbor(received);
	}
}
