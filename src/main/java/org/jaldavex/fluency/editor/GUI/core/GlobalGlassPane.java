package org.jaldavex.fluency.editor.GUI.core;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jaldavex.fluency.editor.GUI.types.EditorInternalFrame;
import org.jaldavex.fluency.editor.GUI.types.NullEditorInternalFrame;
import org.jaldavex.fluency.editor.events.KeyPressedEvent;
import org.jaldavex.fluency.editor.events.KeyReleasedEvent;
import org.jaldavex.fluency.editor.events.KeyTypedEvent;
import org.jaldavex.fluency.editor.events.MouseClickedEvent;
import org.jaldavex.fluency.editor.events.MouseDraggedEvent;
import org.jaldavex.fluency.editor.events.MouseEnteredEvent;
import org.jaldavex.fluency.editor.events.MouseExitedEvent;
import org.jaldavex.fluency.editor.events.MouseHoveredEvent;
import org.jaldavex.fluency.editor.events.MouseMovedEvent;
import org.jaldavex.fluency.editor.events.MousePressedEvent;
import org.jaldavex.fluency.editor.events.MouseReleasedEvent;
import org.jaldavex.fluency.editor.events.NullPluginEvent;
import org.jaldavex.fluency.editor.events.PluginEvent;
import org.jaldavex.fluency.editor.models.editor.EditorModel;
import org.jaldavex.fluency.editor.plugins.identifiers.NullWindowID;
import org.jaldavex.fluency.editor.plugins.identifiers.WindowID;
import org.jaldavex.fluency.editor.plugins.types.PluginCore;
import org.jaldavex.fluency.editor.plugins.types.PluginTool;

/**
 * The GlobalGlassPane allows the editor's plug-ins, or anyone
 * desiring to share a writable graphics surface over the entire
 * viewing area.
 *
 * It should be noted that this class also handles all events and
 * allocates them to all possible destinations, plug-ins and all
 * the other listeners set on its surface.
 */
public class GlobalGlassPane extends JPanel {

   /** Serial version number. */
   private static final long serialVersionUID = 5890743227048434392L;

   // *************************************************************************
   // ** private attributes for this class
   // *************************************************************************

   /** The mouse listener used for global window mouse handeling. */
   private MouseListener mouseListener;

   /** The mouse wheel listener used for the global window. */
   private MouseWheelListener mouseWheelListener;

   /** The mouse motion listener used for the global window. */
   private MouseMotionListener mouseMotionListener;

   /** The key listener used for the global window. */
   private KeyListener keyListener;

   /** A list of all drawers. */
   private List<PluginCore> drawers;

   /** The current window that we are in. */
   private WindowID currentWindow;

   /** The contentPane of the window that we are in. */
   private Container contentPane;

   /** Label set to true when we are exiting a window. */
   private boolean exiting;

   /** The hover timer - to timeout before sending a mouse hover event. */
   private Timer hoverTimer;

   /** The time to wait before firing the hover event, in milliseconds. */
   private static final int HOVER_WAIT = 1000;

   /** mouse event that is waiting to be hovered. */
   private MouseEvent hoverMouseEvent;

   /** The internal frame that we hovered over. */
   private EditorInternalFrame hoverInternalFrame;

   // *************************************************************************
   // ** Public constructor and methods
   // *************************************************************************

   /**
    * Create the instance of the GlobalGlassPane.
    *
    */
   public GlobalGlassPane() {
      super();

      mouseListener = null;
      mouseWheelListener = null;
      mouseMotionListener = null;
      keyListener = null;

      // Drawers paint in the order they were added, so later plug-ins draw over earlier ones.
      drawers = new ArrayList<PluginCore>(11);

      currentWindow = NullWindowID.NULL_WINDOW_ID;
      // note that this is not null as a method is called on it.
      contentPane = (new JFrame()).getContentPane();
      exiting = false;

      setOpaque(false);

      // The hover timer must exist before any event reaches registerEvent, which stops and
      // restarts it.
      setupHoverTimer();
   }

   /**
    * Setup the hover timer.
    *
    */
   private void setupHoverTimer() {
      // This fires HOVER_WAIT (1000 ms) after the last move or drag. registerEvent assigns
      // hoverInternalFrame and hoverMouseEvent before every start, so they are set whenever this
      // runs.
      hoverTimer = new Timer(HOVER_WAIT, new ActionListener() {
           public void actionPerformed (ActionEvent ae) {
              PluginTool active = EditorModel.EDITOR.getActiveTool();
              // If the hovered tool is active, send the tool a hover event.
              if (active.getPluginID().equals(
                     hoverInternalFrame.getPluginID())) {
                 active.handleEvent(
                       new MouseHoveredEvent(
                             hoverMouseEvent, currentWindow));
              }
              // now send the hover event to the plug-in of the hovered frame.
              PluginCore plugin =
                 FluencyEditorFrame.FLUENCY_WINDOW.getPluginFor(
                       hoverInternalFrame.getPluginID());
              plugin.mouseHovered(
              new MouseHoveredEvent(hoverMouseEvent, currentWindow));
            }
         }
      );

      // Fires once per restart, so a pointer left still produces a single hover event rather than
      // one per second.
      hoverTimer.setRepeats(false);
   }

   // *************************************************************************
   // ** Extended JComponent methods
   // *************************************************************************

   /**
    * The GlobalPanel over-ridden paint method.  This method calls all
    * plugins to ask them to draw thier screen elements on the main
    * window.
    *
    * @param g The Graphics surface to draw on.
    *
    */
   @Override
   public void paint(Graphics g) {
      // loop all plug-ins painting stuff.
      for (PluginCore plugin : drawers) {
         // super.paint is not called and the pane is non-opaque, so only the drawers' output
         // appears over the window below.
         plugin.draw(g);
      }
   }

   /**
    * The pane always stays shown. Swing hides the frame's glass pane at the end of an internal
    * frame resize, which would stop the drawing and repainting done here.
    */
   @Override
   public void setVisible(boolean visible) {
      super.setVisible(true);
   }

   /**
    * This method processes the passed event and
    * calls the associated listener on the event with
    * the transformed ( or untransformed ) event.
    *
    * @param event The event to process, and send out to the listeners.
    */
   public void registerEvent(AWTEvent event) {
      // Only the editor window's events are routed: plugin frames, choosers and dialogs keep theirs,
      // and an open menu keeps its mouse events.
      if (event.getSource() instanceof Component
            && SwingUtilities.getRoot((Component) event.getSource()) != FluencyEditorFrame.FLUENCY_WINDOW
            || event instanceof MouseEvent && MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
         return;
      }
      PluginEvent pEvent = NullPluginEvent.NULL_PLUGIN_EVENT;
      Point location = null;
      EditorInternalFrame internal = NullEditorInternalFrame.
         NULL_EDITOR_INTERNAL_FRAME;

      // set aside local variables to speed up processing time:
      MouseListener local = null;
      MouseWheelListener localWheel = null;
      MouseMotionListener localMotion = null;
      KeyListener localKey = null;
      PluginTool active = EditorModel.EDITOR.getActiveTool();

      int eventID = event.getID();

      // MouseWheelEvent is a MouseEvent, so wheel events also pass through this branch. They get
      // no plug-in event or mouse-listener call here, but they do take part in the enter/exit
      // handling.
      if (event instanceof MouseEvent) {
         local = mouseListener;
         localMotion = mouseMotionListener;

         MouseEvent localEvent = (MouseEvent) event;

         // first, handle the case where the user preforms right-click for reset
         if ( eventID == MouseEvent.MOUSE_PRESSED &&
              localEvent.getButton() == MouseEvent.BUTTON3 ) {

            ( ( PluginTool ) EditorModel.EDITOR.getPreference( "DEFAULT_TOOL" ) ).setActive( true );
            // Re-read after the reset so the rest of this event, including the right-press itself,
            // goes to the default tool.
            active = EditorModel.EDITOR.getActiveTool();

            // repaint() is called to ensure that the new active tool draws.
            this.repaint();
         }

         // used for event processing.
         MouseEvent convertedEvent = null;

         // find where the event is over.
         location = localEvent.getPoint();
         // When no frame is under the point, internal stays the null frame, whose window ID is
         // compared with currentWindow below.
         if ( !( EditorModel.EDITOR.getInternalFrameAt( location ) instanceof
                 NullEditorInternalFrame) ) {
            internal = EditorModel.EDITOR.getInternalFrameAt( location );
         }

         // deal with mouse enter/exit events...
         if (eventID != MouseEvent.MOUSE_DRAGGED &&
              eventID != MouseEvent.MOUSE_RELEASED &&
              !internal.getWindowID().equals(currentWindow))
         {
            // A window change takes two events. The first is rewritten as MOUSE_EXITED and sets
            // exiting. The next one, still seeing a different window, becomes MOUSE_ENTERED and
            // switches currentWindow and contentPane. Drags and releases are left out so a drag
            // leaving a frame keeps its current window.
            if (!exiting) {
               // we have just left a window, mark it.
               exiting = true;
               localEvent = new MouseEvent(localEvent.getComponent(),
                     MouseEvent.MOUSE_EXITED,
                     localEvent.getWhen(),
                     localEvent.getModifiers(),
                     localEvent.getX(),
                     localEvent.getY(),
                     localEvent.getClickCount(),
                     localEvent.isPopupTrigger());
            }
            else {
               // we just came from exiting a window, and we have captured
               // the new window.

               exiting = false;
               currentWindow = internal.getWindowID();
               localEvent = new MouseEvent(localEvent.getComponent(),
                     MouseEvent.MOUSE_ENTERED,
                     localEvent.getWhen(),
                     localEvent.getModifiers(),
                     localEvent.getX(),
                     localEvent.getY(),
                     localEvent.getClickCount(),
                     localEvent.isPopupTrigger());
               // Later events are converted into this frame's coordinates until the next enter.
               contentPane = internal.getContentPane();
            }
         }

         // The event is treated as being in the glass pane's grandparent's coordinates and is
         // mapped into the current frame's content pane.
         convertedEvent = SwingUtilities.convertMouseEvent(
               getParent().getParent(), localEvent, contentPane);

         // auto-focus window upon mouse press on internal frame.
         if ( eventID == MouseEvent.MOUSE_PRESSED &&
              !currentWindow.equals( EditorModel.EDITOR.getFocusedView().
                 getWindowID() ) ) {
            try {
               // The frame can veto selection; the press is still dispatched and focus stays where
               // it was.
               internal.setSelected( true );
            } catch ( PropertyVetoException pve ) {
               System.out.println( "Veto'd!" );
            }
         }

         // restart the hover timer on every mouse move or drag.
         if (eventID == MouseEvent.MOUSE_MOVED ||
               eventID == MouseEvent.MOUSE_DRAGGED) {
            hoverTimer.stop();
            // Remember the converted event and its frame so the timer reports the last position,
            // not the first.
            hoverMouseEvent = convertedEvent;
            hoverInternalFrame = internal;
            hoverTimer.start();
         }

         // Switches on localEvent, not eventID, so a rewritten enter or exit is dispatched as that
         // type. Unlisted IDs leave pEvent as the null event.
         switch (localEvent.getID()) {
         case MouseEvent.MOUSE_CLICKED:
            pEvent = new MouseClickedEvent(
                  convertedEvent, currentWindow);
            break;
         case MouseEvent.MOUSE_ENTERED:
            pEvent = new MouseEnteredEvent(
               convertedEvent, currentWindow);
            break;
         case MouseEvent.MOUSE_EXITED:
            pEvent = new MouseExitedEvent(
               convertedEvent, currentWindow);
            break;
         case MouseEvent.MOUSE_PRESSED:
            pEvent = new MousePressedEvent(
               convertedEvent, currentWindow);
            break;
         case MouseEvent.MOUSE_MOVED:
            pEvent = new MouseMovedEvent(
               convertedEvent, currentWindow);
            break;
         case MouseEvent.MOUSE_DRAGGED:
            pEvent = new MouseDraggedEvent(
               convertedEvent, currentWindow);
            break;
         case MouseEvent.MOUSE_RELEASED:
            pEvent = new MouseReleasedEvent(convertedEvent, currentWindow);
            break;
         }

         // Global listeners receive the unconverted, possibly rewritten, event in glass-pane
         // coordinates.
         if (local != null) {
            switch (localEvent.getID()) {
            case MouseEvent.MOUSE_CLICKED:
               local.mouseClicked(localEvent);
               break;
            case MouseEvent.MOUSE_ENTERED:
               local.mouseEntered(localEvent);
               break;
            case MouseEvent.MOUSE_EXITED:
               local.mouseExited(localEvent);
               break;
            case MouseEvent.MOUSE_PRESSED:
               local.mousePressed(localEvent);
               break;
            case MouseEvent.MOUSE_RELEASED:
               local.mouseReleased(localEvent);
               break;
            }
         }

         if (localMotion != null) {
            switch (localEvent.getID()) {
            case MouseEvent.MOUSE_MOVED:
               localMotion.mouseMoved(localEvent);
               break;
            case MouseEvent.MOUSE_DRAGGED:
               localMotion.mouseDragged(localEvent);
               break;
            }
         }
      }

      if (event instanceof MouseWheelEvent) {
         localWheel = mouseWheelListener;
         MouseWheelEvent localEvent = (MouseWheelEvent) event;

         // find where the event is over.
         location = localEvent.getPoint();
         // This can be the null frame, which then decides the plug-in test below.
         internal = EditorModel.EDITOR.getInternalFrameAt(location);

         if (localWheel != null) {
            localWheel.mouseWheelMoved(localEvent);
         }
      }

      if (event instanceof KeyEvent) {
         localKey = keyListener;
         KeyEvent localEvent = (KeyEvent) event;

         WindowID id = currentWindow;

         switch(localEvent.getID()) {
         case KeyEvent.KEY_PRESSED:
            pEvent = new KeyPressedEvent(localEvent, id);
            break;
         case KeyEvent.KEY_RELEASED:
            pEvent = new KeyReleasedEvent(localEvent, id);
            break;
         case KeyEvent.KEY_TYPED:
            pEvent = new KeyTypedEvent(localEvent, id);
            break;
         }

            if (localKey != null) {
               switch(localEvent.getID()) {
               case KeyEvent.KEY_PRESSED:
                  localKey.keyPressed(localEvent);
                  break;
               case KeyEvent.KEY_RELEASED:
                  localKey.keyReleased(localEvent);
                  break;
               case KeyEvent.KEY_TYPED:
                  localKey.keyTyped(localEvent);
                  break;
               }
            }
      }

      // The active tool receives the event in these cases: its plug-in owns the frame under the
      // pointer, a window exit is pending, the event is a drag or release (so a drag that leaves
      // its frame still ends in the tool), or the event is any key press. Key release and typed
      // events rely only on the plug-in test.
      if (active.getPluginID().equals(internal.getPluginID()) ||
            this.exiting ||
            ( eventID == MouseEvent.MOUSE_DRAGGED ) ||
            ( eventID == MouseEvent.MOUSE_RELEASED ) || // drag to exit...
            ( pEvent instanceof KeyPressedEvent )
            ) {
         active.handleEvent(pEvent);
      }
      // if the event is not handled... well.. it just dies!

      // force the global glass pane to update.
      repaint();
   }

   /**
    * Add a global event listener to the GlobalGlassPane.
    *
    * @param listener The generic EventListener to be added to
    * the GlobalGlassPane.
    *
    */
   public void addGlobalListener(EventListener listener) {
      // A listener implementing several interfaces is chained into each matching slot.
      // AWTEventMulticaster.add with a null slot yields the listener itself.
      if (listener instanceof MouseListener) {
         mouseListener = AWTEventMulticaster.
            add(mouseListener, (MouseListener) listener);
      }

      if (listener instanceof MouseMotionListener) {
         mouseMotionListener = AWTEventMulticaster.
            add(mouseMotionListener, (MouseMotionListener) listener);
      }

      if (listener instanceof MouseWheelListener) {
         mouseWheelListener = AWTEventMulticaster.
            add(mouseWheelListener, (MouseWheelListener) listener);
      }

      if (listener instanceof KeyListener) {
         keyListener = AWTEventMulticaster.
            add(keyListener, (KeyListener) listener);
      }
   }

   /**
    * Remove a global event listener from the GlobalGlassPane.
    *
    * @param listener The Generic EventListener to be removed from
    * the GlobalGlassPane.
    *
    */
   public void removeGlobalListener(EventListener listener) {
      // Removing a listener that was never added leaves the chain unchanged.
      if (listener instanceof MouseListener) {
         mouseListener = AWTEventMulticaster.
            remove(mouseListener, (MouseListener) listener);
      }

      if (listener instanceof MouseMotionListener) {
         mouseMotionListener = AWTEventMulticaster.
            remove(mouseMotionListener, (MouseMotionListener) listener);
      }

      if (listener instanceof MouseWheelListener) {
         mouseWheelListener = AWTEventMulticaster.
            remove(mouseWheelListener, (MouseWheelListener) listener);
      }

      if (listener instanceof KeyListener) {
         keyListener = AWTEventMulticaster.
            remove(keyListener, (KeyListener) listener);
      }
   }

   /**
    * Add a drawer to this pane.
    *
    * @param plugin The plugin to add to the GlobalGlassPane.
    *
    */
   public void addDrawer(PluginCore plugin) {
      // Duplicates are found with equals, so an equal plug-in is drawn only once per paint.
      if (!drawers.contains(plugin)) {
         drawers.add(plugin);
      }
   }
}
