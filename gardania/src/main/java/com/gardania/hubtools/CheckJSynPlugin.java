/*
 * Tests whether a JSyn class can be loaded and, if not, shows a modeless dialog whose button opens
 * the plugin download page through the applet's context. check() needs no prior setup.
 * requestInstallation parents the dialog to the applet's enclosing Frame and stores it in the
 * dialog field, which hide() later disposes. Before any request, hide() does nothing.
 */
package com.gardania.hubtools;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

public class CheckJSynPlugin {
    Button installButton;
    Dialog dialog;
    Label msgLabel;
    
    /**
     * A loadable CuePoint class is taken to mean the JSyn plugin is installed.
     */
    public boolean check ()
    {
        Class cl = checkClass("com.softsynth.jsyn.CuePoint");
        if (cl != null) {
            // continue with applet
            return true;
        }
        return false;
    }
    
    public void requestInstallation (Applet applet) {
        // The listener below captures this final copy, because an anonymous class can only read
        // final locals.
        final Applet app = applet;
        // The dialog is modeless, so this method returns while it is still showing.
        dialog = new Dialog(getFrame(applet), "JSyn Plugin Needed!", false);
        dialog.setSize(400,200);
        dialog.setLayout(new FlowLayout());
        dialog.setBackground(new Color(230, 220, 200));
        dialog.add(msgLabel = new Label("This Applet needs the free JSyn Audio Plugin.", Label.CENTER));
        msgLabel.setForeground(Color.red);
        dialog.add(installButton = new Button ("Install JSyn Plugin from SoftSynth.com Website"));
        installButton.addActionListener( new ActionListener() {
                    public void actionPerformed (ActionEvent e) {
                        // The dialog is only hidden here, so a later hide() call still disposes
                        // it.
                        dialog.hide();
                        jumpToInstall(app);
                    }
                } );
        installButton.setBackground(Color.white);
        dialog.validate();
        dialog.show();
        
    }
    public void hide() {
        if (dialog != null)
            dialog.dispose();
    }
    
    /**
     * Walks up the parent chain and returns the nearest enclosing Frame, or null if there is none.
     */
    static Frame getFrame(Component c)
    {
        for (; c !=null; c = c.getParent()) {
            if (c instanceof Frame)
                return (Frame) c;
        }
        return null;
    }
    void jumpToInstall(Applet applet) {
        String pageName = "http://www.softsynth.com/jsyn/plugins/";
        try {
            URL installerPage = new URL(pageName);
            // The applet context decides how, or whether, the page is shown.
            applet.getAppletContext().showDocument(installerPage);
        } catch (MalformedURLException exc) {
            System.out.println("Caught " + exc);
        }
    }
    /**
     * Returns the loaded class, or null on any failure.
     */
    Class checkClass(String className)
    {
        Class cl = null;
        
        try {
            cl = Class.forName(className);
        } catch (ClassNotFoundException e) {
            cl = null;
        } catch (Throwable thr) {
            cl = null;
        }
        return cl;
    }
    
}
