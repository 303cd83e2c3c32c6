package com.borland.jbuilder.debugger.remote.server;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public
class DebugServerFrame_AboutBox extends JDialog implements ActionListener
{
  String subtitle;
  String version;
  String description;
  String title;
  GridLayout gridLayout;
  FlowLayout spareFlowLayout;
  FlowLayout buttonLayout;
  BorderLayout panelLayout;
  BorderLayout rootLayout;
  JLabel subtitleLabel;
  JLabel versionLabel;
  JLabel descriptionLabel;
  JLabel titleLabel;
  ImageIcon iconImage;
  JLabel iconLabel;
  JButton okButton;
  JPanel textPanel;
  JPanel iconPanel;
  JPanel buttonPanel;
  JPanel northPanel;
  JPanel contentPanel = new JPanel();
  public
  DebugServerFrame_AboutBox(Frame frame)
  {
    // Passing the frame makes it the dialog's owner.
    super(frame);
    northPanel = new JPanel();
    buttonPanel = new JPanel();
    iconPanel = new JPanel();
    textPanel = new JPanel();
    okButton = new JButton();
    iconLabel = new JLabel();
    titleLabel = new JLabel();
    descriptionLabel = new JLabel();
    versionLabel = new JLabel();
    subtitleLabel = new JLabel();
    rootLayout = new BorderLayout();
    panelLayout = new BorderLayout();
    buttonLayout = new FlowLayout();
    spareFlowLayout = new FlowLayout();
    gridLayout = new GridLayout();
    title = Res.debuggerTitle;
    description = Res.copyrightText;
    version = Res.versionString;
    // With an empty subtitle, the fourth grid row shows no text.
    subtitle = "";
    // Lets processWindowEvent see WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      layoutComponents();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }
  public
  void
  actionPerformed(ActionEvent event)
  {
    // Only the OK button registers this listener, and the source check keeps any other source from
    // closing the dialog.
    if(event.getSource() == okButton)
      closeBox();
  }

  void
  closeBox()
  {
    dispose();
  }
  /**
   *
   * @param event WindowEvent
   */
  protected
  void
  processWindowEvent(WindowEvent event)
  {
    // The dialog is disposed before the superclass handles the event.
    if(event.getID() == WindowEvent.WINDOW_CLOSING)
      closeBox();
    super.processWindowEvent(event);
  }
  private
  void
  layoutComponents()
    throws
      Exception
  {
    setTitle(Res.aboutTitle);
    setResizable(false);
    contentPanel.setLayout(rootLayout);
    northPanel.setLayout(panelLayout);
    buttonPanel.setLayout(buttonLayout);
    // The icon panel reuses the button panel's FlowLayout instance; FlowLayout reads its sizes
    // from the container it lays out, so one instance can serve both.
    iconPanel.setLayout(buttonLayout);
    iconPanel.setBorder(new EmptyBorder(10,10,10,10));
    // Four rows of one column give each label an equal-height row, filled in the order the labels
    // are added.
    gridLayout.setRows(4);
    gridLayout.setColumns(1);
    titleLabel.setText(title);
    descriptionLabel.setText(description);
    versionLabel.setText(version);
    subtitleLabel.setText(subtitle); // NOTRANS
    textPanel.setLayout(gridLayout);
    // The 60-pixel left inset sets the text apart from the icon panel.
    textPanel.setBorder(new EmptyBorder(10,60,10,10));
    okButton.setText(Res.okButtonText);
    okButton.addActionListener(this);

    iconPanel.add(iconLabel,null);
    // The icon panel sits in the West slot of northPanel, and the text panel added to CENTER takes
    // the remaining width.
    northPanel.add(iconPanel,"West");

    // contentPanel's own BorderLayout later puts northPanel at the top and the button row at the
    // bottom.
    getContentPane().add(contentPanel,null);

    // Adding order sets the line order: title, description, version, subtitle.
    textPanel.add(titleLabel,null);
    textPanel.add(descriptionLabel,null);
    textPanel.add(versionLabel,null);
    textPanel.add(subtitleLabel,null);
    northPanel.add(textPanel,BorderLayout.CENTER);

    buttonPanel.add(okButton,null);

    contentPanel.add(buttonPanel,BorderLayout.SOUTH);
    contentPanel.add(northPanel,BorderLayout.NORTH);
  }
}
