/*
 * Finds an icon by trying resource locations in a fixed order and wraps the first URL found in an
 * ImageIcon. The caller's path is tried under the media folder, first through this class and then
 * through the thread's context class loader. After that the path is dropped, and only the file
 * name is looked up in four fixed image folders. If nothing matches, the shared null-object icon
 * is returned, so the result is never null.
 */
package org.jaldavex.fluency.shared.util;

import java.net.URL;

import javax.swing.ImageIcon;

import org.jaldavex.fluency.media.ResourceReference;
import org.jaldavex.fluency.shared.nullobjects.NullImageIcon;

public class ImageUtil 
{
	private static final String MEDIA_PACKAGE = "/org/jaldavex/fluency/media/";
	public static final String EDITOR_ICON_PACKAGE = "images/misc/";
	public static final String WIDGET_ICON_PACKAGE = "images/widget/";
	public static final String ICONOGRAPHY_ICON_PACKAGE = "images/iconography/";	
	public static final String CONTAINMENT_ICON_PACKAGE = "images/misc/";	
	public static final String PLUGIN_ICON_PACKAGE = "images/plugins/";	
	
	public static ImageIcon getIcon(String path, String name)
    {
		URL url = ImageUtil.class.getResource(MEDIA_PACKAGE + path + name);
      
	    
		if(url != null)
		{
	        return new ImageIcon(url);
	    }
		else
		{
			// A class loader takes the name without the leading '/'.
			url = Thread.currentThread().getContextClassLoader().getResource(MEDIA_PACKAGE.substring(1) + path + name);
	 	    if(url != null)
			{
		        return new ImageIcon(url);
		    }
			else
			{
				// Relative names resolve against the package of ResourceReference, which is the
				// same media folder as above.
				url = ResourceReference.class.getResource(EDITOR_ICON_PACKAGE + name);
				if(url != null)
				{
		 			return new ImageIcon(url);
		 		}
		 		else
		 		{
					url = ResourceReference.class.getResource(ICONOGRAPHY_ICON_PACKAGE + name);
					if(url != null)
					{
			 			return new ImageIcon(url);
			 		}
					else
			 		{
						url = ResourceReference.class.getResource(WIDGET_ICON_PACKAGE + name);
						if(url != null)
						{
				 			return new ImageIcon(url);
				 		}
						else
						{
							url = ResourceReference.class.getResource(PLUGIN_ICON_PACKAGE + name);
							if(url != null)
							{
					 			return new ImageIcon(url);
							}
							else
							{
					 			return NullImageIcon.NULL_IMAGE_ICON;
							}
				 		}
			 		}
				 }
		     }
		 }   
	 }
}
