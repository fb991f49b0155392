package org.jaldavex.fluency.editor.GUI.core;

/**
 * The core of the application, this class contains
 * the starting point of the editor.
 */
public class Fluency {
    public static void main(String[] args) {
        // Startup is handed entirely to the shared editor window instance.
        FluencyEditorFrame.FLUENCY_WINDOW.start();
    }
}
