/*
 * Stand-in for the retired AIM TOC service, for trying and testing AIMWidget on localhost.
 * It does only two things: signs screen names on (any password is accepted) and relays
 * instant messages between two signed-on screen names.
 *
 * Run from the repository root:  java stubs/toc/TocServer.java [port]
 * The port defaults to 9898 (the old TOC port); port 0 picks a free one. The first line
 * printed names the port it listens on. Point the widget at it with
 * -Daim.toc.host=localhost -Daim.toc.port=<port>.
 *
 * Protocol: the client sends "FLAPON\r\n\r\n", then FLAP frames ('*', type, sequence, length, data).
 * Server sends a SIGNON frame; the client answers with its SIGNON frame and "toc_signon ...";
 * the server replies "SIGN_ON:TOC1.0". "toc_send_im <buddy> \"<message>\"" is delivered to the
 * buddy as "IM_IN:<sender>:F:<message>", or answered with "ERROR:901:<buddy>" when the buddy is
 * not signed on.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TocServer
{
	private static final Map<String, Session> online = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException
	{
		ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 9898);
		System.out.println("TOC stand-in listening on port " + server.getLocalPort());
		System.out.flush();
		while(true)
		{
			Socket socket = server.accept();
			new Thread(() -> new Session(socket).run()).start();
		}
	}

	static class Session
	{
		private final Socket socket;
		private DataOutputStream out;
		private int sequence;
		private String screenName;

		Session(Socket socket)
		{
			this.socket = socket;
		}

		synchronized void send(int type, byte[] data) throws IOException
		{
			out.writeByte('*');
			out.writeByte(type);
			out.writeShort(sequence++);
			out.writeShort(data.length);
			out.write(data);
			out.flush();
		}

		void send(String message) throws IOException
		{
			send(2, message.getBytes(StandardCharsets.UTF_8));
		}

		void run()
		{
			try(socket)
			{
				DataInputStream in = new DataInputStream(socket.getInputStream());
				out = new DataOutputStream(socket.getOutputStream());
				byte[] greeting = new byte[10];
				in.readFully(greeting);
				if(!new String(greeting, StandardCharsets.US_ASCII).equals("FLAPON\r\n\r\n"))
					return;
				send(1, new byte[] {0, 0, 0, 1});
				while(true)
				{
					if(in.readUnsignedByte() != '*')
						return;
					int type = in.readUnsignedByte();
					in.readUnsignedShort();
					byte[] data = new byte[in.readUnsignedShort()];
					in.readFully(data);
					if(type == 2)
						command(new String(data, StandardCharsets.UTF_8).replace("\0", ""));
				}
			}
			catch(IOException e)
			{
				// The client went away.
			}
			finally
			{
				if(screenName != null)
					online.remove(screenName, this);
			}
		}

		private void command(String line) throws IOException
		{
			List<String> args = split(line);
			if(args.isEmpty())
				return;
			switch(args.get(0))
			{
				case "toc_signon":
					screenName = normalize(args.get(3));
					online.put(screenName, this);
					send("SIGN_ON:TOC1.0");
					break;
				case "toc_send_im":
					String buddy = normalize(args.get(1));
					Session to = online.get(buddy);
					if(to == null)
						send("ERROR:901:" + buddy);
					else
						to.send("IM_IN:" + screenName + ":F:" + args.get(2));
					break;
				default:
					// toc_init_done and everything else need no answer here.
			}
		}
	}

	static String normalize(String screenName)
	{
		return screenName.replace(" ", "").toLowerCase();
	}

	/**
	 * Splits a TOC command into words; a quoted word may hold backslash-escaped characters.
	 */
	static List<String> split(String line)
	{
		List<String> words = new ArrayList<>();
		int i = 0;
		while(i < line.length())
		{
			char c = line.charAt(i);
			if(c == ' ')
			{
				i++;
				continue;
			}
			StringBuilder word = new StringBuilder();
			if(c == '"')
			{
				i++;
				while(i < line.length() && line.charAt(i) != '"')
				{
					if(line.charAt(i) == '\\' && i + 1 < line.length())
						i++;
					word.append(line.charAt(i++));
				}
				i++;
			}
			else
				while(i < line.length() && line.charAt(i) != ' ')
					word.append(line.charAt(i++));
			words.add(word.toString());
		}
		return words;
	}
}
