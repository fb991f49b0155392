package org.jaldavex.fluency.shared.widget.core;

import java.awt.Rectangle;
import java.util.List;

/**
 * Describes a widget: its class, editor name, description, icon, bounds,
 * tags and the class loader that loads it.
 * 
 */
public class WidgetData {
    
    private String className;
    private String editorName;
    private String editorDef;
    private String editorIcon;
    private Rectangle bounds;
    private List<String> tags;
    private ClassLoader loader;
    /**
     * Zero unless setZLevel is called; the explorer sets 0 for visual and 1 for non-visual and
     * system widgets.
     */
    private int zLevel = 0;
    
    /**
     * Bounds and tags are stored as passed, so later changes to those objects show through this
     * WidgetData.
     */
    public WidgetData(String className, String editorName, String editorDef, String editorIcon, Rectangle bounds, List<String> tags) {
        this.className = className;
        this.editorName = editorName;
        this.editorDef = editorDef;
        this.editorIcon = editorIcon;
        this.bounds = bounds;
        this.tags = tags;
        // Defaults to the system class loader; widgets found in a custom directory replace it with
        // their directory's loader through setLoader.
        this.loader = ClassLoader.getSystemClassLoader();
    }
    
    public ClassLoader getLoader() {
        return loader;
    }
    
    public void setLoader(ClassLoader loader) {
        this.loader = loader;
    }
    
    public String getClassName() {
        return className;
    }
    
    public List<String> getTags() {
        return tags;
    }
    
    public String getEditorName() {
        return editorName;
    }
    
    public String getEditorDef() {
        return editorDef;
    }
    
    public String getEditorIcon() {
        return editorIcon;
    }
    
    public Rectangle getBounds() {
        return bounds;
    }
    
    public int getZLevel() {
        return zLevel;
    }
    
    /**
     * Visual widgets get a default Z level of 0, non-visual
     * widgets a default Z level of 1.
     */
    public void setZLevel(int level) {
        this.zLevel = level;
    }

}
