package org.jaldavex.fluency.shared.widget.core;

import java.awt.Rectangle;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.engine.core.ClassInstantiationFactory;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.AIMWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.CalculatorWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.ConcatenateTextWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.DatabaseWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.DateWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.DiffWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.EasyTimerWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.FileChooserWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.FileReaderWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.FileWriterWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.FilesInDirectoryWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.ForwardingWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.GateWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.GroupingWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.IntersectionCheckWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.LocationChangingWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.NetworkWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.NewlineGeneratorWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.PairMakerWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.RegexFilterWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.RelativeLocationWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.TagStrippingWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.TimerWidget;
import org.jaldavex.fluency.shared.widget.categories.nonvisual.WavFilePlayerWidget;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationEventsWidget;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationPropertiesWidget;
import org.jaldavex.fluency.shared.widget.categories.system.KeyboardWidget;
import org.jaldavex.fluency.shared.widget.categories.visual.EditorPaneWidget;
import org.jaldavex.fluency.shared.widget.categories.visual.ListboxWidget;
import org.jaldavex.fluency.shared.widget.categories.visual.PasswordField;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleButton;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleCheckbox;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleLabel;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleTextArea;
import org.jaldavex.fluency.shared.widget.categories.visual.SimpleTextField;

/**
 * This class finds widgets to be used by the user in constructing
 * their model. One of its responsibilities is importing the custom
 * widgets that users have specified in their preferences.
 */
@SuppressWarnings("unchecked")
public class WidgetDataExplorer {
    
    /**
     * Non-visual widgets narrower or shorter than 3 pixels get a 30x30 box instead.
     */
    private static Rectangle MIN_BOUNDS = new Rectangle(0,0,3,3);
    
    /**
     * 
     *  Walk through the user-specified widget directories and import whatever
     *  widgets are found there.
     * 
     */
    public Collection<WidgetData> importCustomWidgets() {
        
       // Get the widget directories from the preferences
        List<File> widgetDirs = (List<File>)EditorModel.EDITOR.getPreference("WIDGET_DIRS");
        
        Collection<WidgetData> widgetDataList = new ArrayList<WidgetData>();
        // A null WIDGET_DIRS preference would throw here; entries that are not directories are
        // skipped.
        for(File dir : widgetDirs) {
            
        // For every widget directory, walk through it and add all widgets found
            if (dir.isDirectory()) {
                Collection<WidgetData> newWidgets = getWidgets(dir.getAbsolutePath());
                widgetDataList.addAll(newWidgets);
            }
        }
        
        return widgetDataList;
    }
    
    /**
     * Only the system class loader loads these built-in widgets, and the list keeps the order of
     * the calls.
     */
    public List<WidgetData> getDefaultVisualWidgets() {
        List<WidgetData> widgetDataList = new ArrayList<WidgetData>();
        
      // Simple visual widgets are added to the WidgetDataList
        addWidgetToWidgetDataList(new EditorPaneWidget(), widgetDataList);
       addWidgetToWidgetDataList(new ListboxWidget(), widgetDataList);
       addWidgetToWidgetDataList(new SimpleButton(), widgetDataList);
       addWidgetToWidgetDataList(new SimpleCheckbox(), widgetDataList);
       addWidgetToWidgetDataList(new SimpleLabel(), widgetDataList);
       addWidgetToWidgetDataList(new SimpleTextArea(), widgetDataList);
       addWidgetToWidgetDataList(new SimpleTextField(), widgetDataList);
       addWidgetToWidgetDataList(new PasswordField(), widgetDataList);

        
        return widgetDataList;
    }
    
    public List<WidgetData> getDefaultNonVisualWidgets() {
        List<WidgetData> widgetDataList = new ArrayList<WidgetData>();
        
      // Simple non-visual widgets are added to the WidgetDataList
       addNonvisualWidgetToWidgetDataList(new CalculatorWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new DatabaseWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new DateWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new DiffWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new EasyTimerWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new FileChooserWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new FileReaderWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new FilesInDirectoryWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new FileWriterWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new ForwardingWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new GroupingWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new NetworkWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new PairMakerWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new RegexFilterWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new TimerWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new WavFilePlayerWidget(), widgetDataList);
       
       // Every widget is created once here just to read its name, icon, bounds and tags.
       addNonvisualWidgetToWidgetDataList(new AIMWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new ConcatenateTextWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new TagStrippingWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new NewlineGeneratorWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new LocationChangingWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new IntersectionCheckWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new GateWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new RelativeLocationWidget(), widgetDataList);

        return widgetDataList;
    }
    
        
    /**
     * System widgets take the non-visual path, so they also get z level 1 and at least 3x3 bounds.
     */
    public List<WidgetData> getDefaultSystemWidgets() {
        List<WidgetData> widgetDataList = new ArrayList<WidgetData>();
        
      // System widgets are added like non-visual widgets
       addNonvisualWidgetToWidgetDataList(new KeyboardWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new ApplicationPropertiesWidget(), widgetDataList);
       addNonvisualWidgetToWidgetDataList(new ApplicationEventsWidget(), widgetDataList);

        return widgetDataList;
    }
    
    /**
     * This goes through a directory of files searching for widgets. This works
     * by collecting all the .class files that are *not* inner classes, and loading
     * them with a classloader for that directory. For each instance that implements
     * Widget, a WidgetData object is created and returned.
     * 
     * @param absoluteDir the absolute path to the directory containing class files
     * that could be widgets.
     * @return the list of widgets found in the directory.
     */
    public List<WidgetData> getWidgets(String absoluteDir) {
        List<String> widgetClassFilenames = new ArrayList<String>();
        
        File widgetDir = new File(absoluteDir);
        if (widgetDir != null && widgetDir.exists() && widgetDir.isDirectory()) {
            // File.list() returns null on an I/O error, and Collections.addAll would then throw a
            // NullPointerException.
            Collections.addAll(widgetClassFilenames, widgetDir.list());
        }
        
        List<WidgetData> widgetDataList = new ArrayList<WidgetData>();

        URL[] locations = null;
        try {
            locations = new URL[] {widgetDir.toURL()};
        } catch (MalformedURLException e) {
            // Fall back to an empty array of locations.
            locations = new URL[0];
        }
        // One loader serves every class in the directory, so widgets from the same directory can
        // see each other's classes.
        ClassLoader loader = new URLClassLoader(locations);

        Object object = null;
        ClassLoader classLoader = loader;
        for (String widgetClassFilename : widgetClassFilenames) {
            // Names containing "$" are inner or anonymous classes and are skipped; only top-level
            // .class files are tried as widgets.
            if ((widgetClassFilename.endsWith(".class")) && (!widgetClassFilename.contains("$"))) {
                try {
                    // The class name starts as the file name without ".class"; "Foo.class" loads "Foo".
                    String className = widgetClassFilename.substring(0, widgetClassFilename.indexOf(".class"));
                    classLoader = loader;
                    // A class in a package lies in its package's folders: climb until its full name loads.
                    for (File root = widgetDir; object == null || !object.getClass().getName().equals(className); ) {
                        try {
                            object = ClassInstantiationFactory.getInstanceWithLoader(className, classLoader);
                        } catch (NoClassDefFoundError wrongName) {
                            className = root.getName() + "." + className;
                            root = root.getParentFile();
                            if (root == null) throw new ClassNotFoundException(className);
                            classLoader = new URLClassLoader(new URL[] {root.toURI().toURL()});
                        }
                    }
                    // A null instance ends the scan, and widgets from files listed after it are
                    // not returned.
                    if (object == null)
                        return widgetDataList;
                } catch (MalformedURLException | ClassNotFoundException cnfe) {
                    // A class that can't be made with a public no-arg constructor, such as a
                    // helper class or an abstract base, is no widget and is skipped like any
                    // non-widget.
                    System.out.println("The class could not be instantiated; skipped.");
                    continue;
                }

                // Classes that load but do not implement Widget are skipped silently.
                if (object instanceof Widget) {
                    Widget widget = (Widget)object;
                    if (widget != null) {
                        WidgetData newWidget = new WidgetData(widget.getClass().getName(), widget.getName(), widget.getDescription(), widget.getIcon(), widget.getBounds(), widget.getTags());
                        
                        // Remember the ClassLoader the widget was loaded with.
                        newWidget.setLoader(classLoader);
                        
                        widgetDataList.add(newWidget);
                    }
                }
            }
        }
        
        return widgetDataList;
    }
    
    /**
     * Adds a visual widget to the WidgetData List
     * @param widget - The widget that will become a part of the WidgetData List
     * @param widgetDataList - The WidgetData List that will contain the specified widget
     */
    private void addWidgetToWidgetDataList(Widget widget, List<WidgetData> widgetDataList) {
       
       WidgetData widgetData = new WidgetData(widget.getClass().getName(), widget.getName(), widget.getDescription(), widget.getIcon(), widget.getBounds(), widget.getTags());
       widgetData.setLoader(ClassLoader.getSystemClassLoader());
       widgetData.setZLevel(Widget.DEFAULT_ZLEVEL);
       widgetDataList.add(widgetData);
     
    }
    
    /**
     * Adds a non-visual widget to the WidgetData List
     * @param widget - The widget that will become a part of the WidgetData List
     * @param widgetDataList - The WidgetData List that will contain the specified widget
     */
    private void addNonvisualWidgetToWidgetDataList(Widget widget, List<WidgetData> widgetDataList) {
       // Bounds of 2x50 are replaced by 30x30, since the width is under 3; 3x3 is kept.
       Rectangle bounds = widget.getBounds();
       
       // If a non-visual widget reports very small bounds, we
       // make a default 30px box for that widget.
       if (bounds.getWidth() < MIN_BOUNDS.getWidth() ||
           bounds.getHeight() < MIN_BOUNDS.getHeight()) {
           
           // The whole rectangle is replaced, so the widget's own x and y are dropped as well.
           bounds = new Rectangle(0,0,30,30);
       }
       // The replacement bounds go only into the WidgetData; the widget's own bounds are left
       // unchanged.
       WidgetData widgetData = new WidgetData(widget.getClass().getName(), widget.getName(), widget.getDescription(), widget.getIcon(), bounds, widget.getTags());
       widgetData.setLoader(ClassLoader.getSystemClassLoader());
       // Z level 1 keeps non-visual and system widgets apart from the visual ones, which get 0.
       widgetData.setZLevel(Widget.DEFAULT_NONVISUAL_ZLEVEL);
       widgetDataList.add(widgetData);
    }
}
