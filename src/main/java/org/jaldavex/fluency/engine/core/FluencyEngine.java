package org.jaldavex.fluency.engine.core;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.preferences.DefaultPreferenceList;
import org.jaldavex.fluency.engine.core.clocks.Clock;
import org.jaldavex.fluency.engine.core.clocks.NullClock;
import org.jaldavex.fluency.engine.core.dock.InputDock;
import org.jaldavex.fluency.engine.core.dock.OutputDock;
import org.jaldavex.fluency.engine.core.harbor.Harbor;
import org.jaldavex.fluency.shared.identifiers.PathID;
import org.jaldavex.fluency.shared.types.Connection;
import org.jaldavex.fluency.shared.types.ConnectionPair;
import org.jaldavex.fluency.shared.types.DebugListener;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationEventsWidget;
import org.jaldavex.fluency.shared.widget.categories.system.ApplicationPropertiesWidget;
import org.jaldavex.fluency.shared.widget.categories.system.KeyboardWidget;
import org.jaldavex.fluency.shared.widget.core.Widget;

/** The actual Fluency implementation. */
public class FluencyEngine {
    /** Local list of all active Widgets */
    private ArrayList<Widget> globalWidgetList;
    /** Local list of all active Harbors */
    private ArrayList<Harbor> harbors;
    /** Local Clock running our app. */
    private Clock runClock;
    /** Root component for the application. */
    private JComponent view;
    /** Time stamp for the engine. */
    private static volatile long TIME_STAMP = 1;
    /** Locking semaphore for the {@code TIME_STAMP} variable. */
    private static Semaphore time_lock;
    /** Event queue to capture human input. */
    private FluencyEventQueue fluencyEventQueue;
    /** Loader of the current application, which keeps its size and title. */
    private FluencyLoader loader;
    
    static {
        // With one permit, only one thread at a time increments the shared time stamp.
        time_lock = new Semaphore(1);
    }

    /**
     * Constructor for the engine.
     * 
     * @param view the root component for the application to live in
     */
    public FluencyEngine(JComponent view) {
        this.globalWidgetList = new ArrayList<Widget>();
        this.harbors = new ArrayList<Harbor>();
        this.view = view;
        // A null-object clock lets run() and kill() be called before any application is loaded.
        this.runClock = NullClock.NULL_CLOCK;
        setLookAndFeel();
    }

    /**
     * Attempts to set the java look and feel to the same as the current operating system.
     */
    private void setLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Exception e) {}
    }

    /**
     * Increments the time stamp by one while holding the time lock.
     */
    public void incrementTimeStamp() {
        try {
            // If the thread is interrupted while waiting, the increment is silently skipped.
            time_lock.acquire(1);
            TIME_STAMP++;
            time_lock.release(1);
        } catch(InterruptedException e) {}
    }

    /**
     * @return the current time stamp
     */
    public static long getTimeStamp() {
        // Reads are made without the lock.
        return TIME_STAMP;
    }

    /**
     * Populates the application with the given XML representing an application.
     * 
     * @param applicationXMLRepresentation the application as XML characters
     */
    public void load(String applicationXMLRepresentation) {
        loader = new FluencyLoader();
        loader.loadFromReader(new StringReader(applicationXMLRepresentation));
        List<Widget> widgetList = loader.getWidgetList();
        List<Connection> connectionList = loader.getConnectionList();
        ApplicationEventsWidget appEvents = null;
        // An empty widget list leaves the null clock in place, so run() then does nothing.
        if(!widgetList.isEmpty()) {
            for(Widget widget : widgetList) {
                addWidget(widget, (Point)widget.getProperty("Location"));
                if(widget.getID().equals(KeyboardWidget.KEYBOARD_WIDGET_ID)) {
                    // Pushing this queue makes every AWT event in the JVM pass through the
                    // keyboard widget before normal dispatch.
                    this.fluencyEventQueue = new FluencyEventQueue((KeyboardWidget)widget);
                    Toolkit.getDefaultToolkit().getSystemEventQueue().push(this.fluencyEventQueue);
                } else if(widget.getID().equals(ApplicationPropertiesWidget.APPLICATION_PROPERTIES_WIDGET_ID)) {
                    ((ApplicationPropertiesWidget)widget).setApplicationSize(loader.getSize());
                } else if(widget.getID().equals(ApplicationEventsWidget.APPLICATION_EVENTS_WIDGET_ID)) {
                    appEvents = (ApplicationEventsWidget)widget;
                }
            }
            // Runs only after every widget has been added, because addConnection looks up both
            // ends in globalWidgetList.
            for(int i = 0; i < connectionList.size(); i++) {
                addConnection(connectionList.get(i).getPair(), connectionList.get(i).getPath());
            }
            if(appEvents != null) {
                // Fires after wiring, so the start event can travel along the connections.
                appEvents.applicationStarted();
            }
            // The clock is given the live harbors list, so it sees every harbor added by the loop
            // above.
            runClock = new Clock(harbors);
        }
    }
    
    /**
     * Registers a debug listener with the engine.
     * 
     * @param debugListener the listener to register
     */
    public void registerDebugListener(DebugListener debugListener) {
        DebugLogger.registerDebugListener(debugListener);
    }
    
    /**
     * Fires each {@link Harbor} in the current application.
     */
    public void pulseHarbors() {
        // Fires harbors in the order their widgets were added.
        for(Harbor harbor : this.harbors) {
            harbor.fire();
        }
    }

    /**
     * Populates the application from the XML file at the given path.
     * 
     * @param applicationPath the path to the application as an XML resource
     */
    public void loadFromPath(String applicationPath) {
        loader = new FluencyLoader();
        // Same sequence as load(String), except the XML is read from a path; the steps must stay
        // in the same order.
        loader.load(applicationPath);
        List<Widget> widgetList = loader.getWidgetList();
        List<Connection> connectionList = loader.getConnectionList();
        ApplicationEventsWidget appEvents = null;
        if(!widgetList.isEmpty()) {
            for(Widget widget : widgetList) {
                addWidget(widget, (Point)widget.getProperty("Location"));
                if(widget.getID().equals(KeyboardWidget.KEYBOARD_WIDGET_ID)) {
                    this.fluencyEventQueue = new FluencyEventQueue((KeyboardWidget)widget);
                    Toolkit.getDefaultToolkit().getSystemEventQueue().push(this.fluencyEventQueue);
                } else if(widget.getID().equals(ApplicationPropertiesWidget.APPLICATION_PROPERTIES_WIDGET_ID)) {
                    ((ApplicationPropertiesWidget)widget).setApplicationSize(loader.getSize());
                } else if(widget.getID().equals(ApplicationEventsWidget.APPLICATION_EVENTS_WIDGET_ID)) {
                    appEvents = (ApplicationEventsWidget)widget;
                }
            }
            for(int i = 0; i < connectionList.size(); i++) {
                addConnection(connectionList.get(i).getPair(), connectionList.get(i).getPath());
            }
            if(appEvents != null) {
                appEvents.applicationStarted();
            }
            runClock = new Clock(harbors);
        }
    }

    /**
     * Adds a Widget to the global list.
     * 
     * @param widget to add
     * @param location to add widget to
     */
    private void addWidget(Widget widget, Point location) {
        this.globalWidgetList.add(widget);
        addVisualComponent(widget.getPanel(), location);
        addHarbors(widget);
    }

    /**
     * Adds the Harbors defined by the given {@link Widget} to the engine's list of known {@link Harbor} instances.
     * 
     * @param widget whose Harbors are to be added to the global list
     */
    private void addHarbors(Widget widget) {
        // Harbor order follows widget order, and pulseHarbors fires them in that order.
        this.harbors.addAll(widget.getHarborList());
    }

    /**
     * Adds a specified component to the view.
     * 
     * @param component a new fluency structure to add
     * @param point it's x and y location
     */
    private void addVisualComponent(Component component, Point point) {
        // The point is passed as the layout constraint; the bounds set below decide the placement
        // when the layout is null.
        view.add(component, point);
        updateVisualComponent(component, point);
    }

    /**
     * Resizes {@code view} to accomodate {@code component} at location {@code p}.
     * 
     * @param component to add to {@code view}
     * @param p the point at which to add {@code component}
     */
    private void updateVisualComponent(Component component, Point p) {
        // calculate how much space is needed to accommodate the new element.
        Insets insets = view.getInsets();
        Dimension componentSize = component.getPreferredSize();

        // place the element at its preferred size.
        component.setBounds(p.x + insets.left, p.y + insets.top, componentSize.width, componentSize.height);

        // grow the view so that it contains the element
        Dimension currentSize = view.getSize();
        // Only grows each dimension. With the example above, a 400x400 view stays 400x400, while
        // p.x=350 needs a width of 455.
        view.setSize((currentSize.width < (p.x + insets.left + componentSize.width)) ?
                        (p.x + insets.left + componentSize.width) : currentSize.width,
                     (currentSize.height < (p.y + insets.top + componentSize.height)) ?
                        (p.y + insets.top + componentSize.height) : currentSize.height);
        view.validate();
    }

    /**
     * Adds a connection between the input Widget's
     * input terminal and the output Widget's
     * output terminal.
     * 
     * @param con connection specifying the source and destination
     * @param path pathID associated with this connection
     */
    private void addConnection(ConnectionPair con, PathID path) {
        Widget out = null;
        Widget in = null;
        for(Widget widget : this.globalWidgetList) {
            // The IDs are compared with equals on the widget IDs; when no widget matches either
            // end, the connection is silently dropped.
            if(widget.getID().equals(con.getOutDockID().getWidget())) {
                out = widget;
            }
            if(widget.getID().equals(con.getInDockID().getWidget())) {
                in = widget;
            }
            if((out != null) && (in != null)) {
                break;
            }
        }
        if((out != null) && (in != null)) {
            OutputDock outDock = out.getOutputDock(con.getOutDockID().getHarbor().getHarbor(), con.getOutDockID().getDock());
            InputDock inDock = in.getInputDock(con.getInDockID().getHarbor().getHarbor(), con.getInDockID().getDock());
            if((outDock != null) && (inDock != null)) {
                // The input dock records the path before the output lane is added, so it already
                // knows the path when cargo can arrive.
                inDock.addPath(path);
                outDock.addShippingLane(inDock, path);
            }
        }
    }

    /**
     * Attempt to start the application.
     */
    public void run() {
        this.runClock.start();
    }

    /**
     * Stop the application and cleanup internal resources.
     */
    public void kill() {
        this.runClock.stop();
        // The queue exists only when a keyboard widget was loaded. pop() takes off the top queue,
        // whichever it is called on, so the queue is popped only while it is on top.
        if(this.fluencyEventQueue != null && Toolkit.getDefaultToolkit().getSystemEventQueue() == this.fluencyEventQueue) {
            this.fluencyEventQueue.pop();
        }
    }
 
    /**
     * Launches a Fluency implementation with the default application.
     */
    private static void loadDefaultApplication() {
        URL url = FluencyEngine.class.getResource("/applicationXML.flu");
        if(url == null) {
            System.out.println("The default XML file was not found.");
            return;
        }
        String applicationXML = "";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                // Each line gets a newline appended, since readLine strips the line ending.
                applicationXML += inputLine + "\n";
            }
            reader.close();
        } catch(Exception e) {
            System.out.println("There was a problem reading in the XML.");
            return;
        }
        JFrame applicationFrame = new JFrame();
        applicationFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The null layout is needed for the explicit setBounds placement in updateVisualComponent.
        JPanel panel = new JPanel(null);
        panel.setSize(400,400);
        applicationFrame.setContentPane(panel);
        FluencyEngine engine = new FluencyEngine(panel);
        engine.load(applicationXML);
        applicationFrame.setSize(engine.loader.getSize());
        applicationFrame.setTitle(engine.loader.getTitle());
        engine.run();
        applicationFrame.setVisible(true);
    }

    /**
     * Event queue that sends event information to the registered {@link KeyboardWidget} instance.
     */
    private class FluencyEventQueue extends EventQueue {
        private KeyboardWidget keyboardWidget;

        private FluencyEventQueue(KeyboardWidget keyboardWidget) {
            this.keyboardWidget = keyboardWidget;
        }
 
        @Override
        protected void dispatchEvent(AWTEvent event) {
            this.keyboardWidget.registerEvent(event);
            super.dispatchEvent(event);
        }

        @Override
        protected void pop() throws EmptyStackException {
            super.pop();
        }
    }

    /**
     * Launch a Fluency implementation. A path to an XML file can
     * be passed in as the second command line argument to load in an
     * application other than the default application. The default
     * application is loaded if no such path is supplied.
     */
    public static void main(String[] args) {
        // Custom widgets are found where the editor finds them by default: ~/Fluency/Widgets.
        EditorModel.EDITOR.addPreference(DefaultPreferenceList.DEFAULT_PREFERENCES.get("WIDGET_DIRS"));
        String xmlPath = "test.flu";
        // The path must be the second argument; args[0] is ignored, and a single argument loads
        // the default application.
        if(args.length > 1) {
            xmlPath = args[1];
            JFrame applicationFrame = new JFrame();
            applicationFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            JPanel panel = new JPanel(null);
            panel.setSize(400,400);
            applicationFrame.setContentPane(panel);
            FluencyEngine engine = new FluencyEngine(panel);
            engine.loadFromPath(xmlPath);
            applicationFrame.setSize(engine.loader.getSize());
            applicationFrame.setTitle(engine.loader.getTitle());
            engine.run();
            applicationFrame.setVisible(true);
        } else {
            loadDefaultApplication();
        }
    }
}
