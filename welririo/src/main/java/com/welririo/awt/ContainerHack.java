package com.welririo.awt;

import java.awt.Container;

/**
 * Bag of utilities for manipulating container objects.
 */
public class ContainerHack {

    /**
     * Returns the outermost ancestor, or the container itself when it has no parent.
     */
    public static Container getTopContainer(Container container) {
        while (true) {
            Container parent = container.getParent();
            if (parent == null) {
                return container;
            }
            container = parent;
        }
    }

    /**
     * Synchronize the top Container of the applet.
     * In various browsers, the top level could be a Frame or a Panel.
     * But in all cases, the appropriate response here should be to 
     * make the change visible, so we climb the tree.
     */
    public static void syncContainer(Container container) {
        // invalidate marks this container and its ancestors for layout; validating from the top
        // then lays out the whole tree before the repaint.
        container.invalidate();		
        container = getTopContainer(container);
        container.validate();
        container.repaint();
    }

}
