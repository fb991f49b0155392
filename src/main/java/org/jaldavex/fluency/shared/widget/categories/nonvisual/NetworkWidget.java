/*
 * Defines one harbor that takes a URL string, reads everything the URL's stream returns into one
 * string, and sends that string on the content dock.
 */
package org.jaldavex.fluency.shared.widget.categories.nonvisual;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.widget.core.Widget;

/**
 * Reads the content found at a URL.
 */
public class NetworkWidget extends Widget
{
	public NetworkWidget()
	{
		name = "Network";
		description = "Reads the whole content found at a URL.";
		icon = "network.png";
		init();
		createHarbors();
	}
	
	@Override
	protected void createHarbors()
	{
		addHarbor(new Harbor("readURL", "Read the whole content found at a URL.")
		{
			{
				this.addInputDock("url", new InputDock(String.class));
				this.addOutputDock("content", new OutputDock(String.class));
			}
			
			@Override
			public void trigger()
			{
				String url = (String)this.getInputDock("url").getCargo();
				String content;
				
				// A malformed URL throws MalformedURLException, a kind of IOException, so it is
				// caught below like a failed read; try-with-resources closes the stream either
				// way.
				try(InputStream in = new URL(url).openStream())
				{
					// Bytes are decoded with the platform's default charset.
					content = new String(in.readAllBytes());
				}
				catch(IOException e)
				{
					System.out.println("Can't read URL " + url + ": " + e);
					// On failure no ship is launched.
					return;
				}
				
				this.getOutputDock("content").launchShips(content);
			}
		});
	}
}
