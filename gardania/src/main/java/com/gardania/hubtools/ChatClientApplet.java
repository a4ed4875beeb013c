/*
 * Once setupChat receives a Client, builds a separate chat Frame holding a started ChatPanel, plus
 * a button that shows that frame. Closing the window only hides it, so the button can bring it
 * back. Before setupChat, the frame, panel and button are null, and the forwarding methods check
 * for null. stop stops the panel and disposes the frame, setting both to null so later calls do
 * nothing.
 */
package com.gardania.hubtools;

import com.welririo.awt.ChatPanel;
import com.welririo.client.Client;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ChatClientApplet extends Applet {
    private Frame chatFrame;
    private Button showChatButton;
    private ChatPanel chatPanel;
    private Client client;

    public Client getClient() { return client; }
    
    /**
     * Must run before the button, attention or message calls have any effect; the button is not
     * placed in a container here, so the caller retrieves it with getShowChatButton.
     */
    public void setupChat(Client client, String title) {
        this.client = client;
        chatFrame = new Frame(title);
        chatFrame.addWindowListener(new WindowAdapter () {
                    public void windowClosing(WindowEvent e) {
                        // Hiding rather than disposing keeps the frame and its panel alive for the
                        // show button.
                        chatFrame.hide();
                    }
                }
        );
        
        chatFrame.setSize(600, 400);
        chatPanel = new ChatPanel(client);
        chatFrame.add(chatPanel);
        chatPanel.start();
        
        showChatButton = new Button ("Show Chat Window");
        showChatButton.addActionListener( new ActionListener() {
                    public void actionPerformed (ActionEvent e) {
                        // After stop the frame is null, so this check keeps the old button from
                        // acting.
                        if (chatFrame != null)
                            chatFrame.show();
                    }
                } );
    }
    public Button getShowChatButton() {
        return showChatButton;
    }
    public void getAttention() {
        if (chatPanel != null)
            chatPanel.getAttention();
    }
    public void appendSystem(String msg) {
        if (chatPanel != null) {
            chatPanel.appendSystem(msg);
        }
    }
    public void hideChat() {
        if (chatFrame != null)
            chatFrame.hide();
    }
    public void stop() {
        if (chatPanel != null) {
            chatPanel.stop();
            chatPanel = null;
        }
        if (chatFrame != null) {
            chatFrame.dispose();
            chatFrame = null;
        }
    }
}
