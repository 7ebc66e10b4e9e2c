import datarep.common.MessageBox;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import norman.NSystem;
import norman.nplg.NPluginHost;

/**
 * 
 * plugin host for the task editor... 
 *
 */

public class Nvcte extends NPluginHost implements ActionListener
{
	/**
	 * Mask and type handed to loadPlugins in main.
	 */
	String pluginMask = "Nvcte";
        int pluginType = 2;
        File taskFile;
        Button saveButton; 
        /**
         * Keeps the text after the last backslash and replaces any title part from the first "[".
         * Example: "C:\tasks\a.sdf" with title "Editor [old.sdf]" gives "Editor [a.sdf]".
         */
        public void SetFileNameInTitle(String s)
        {
          // Now we need to peel off the last bit of the path,
          // and shove it onto the title...
          int iPosFileName = s.lastIndexOf("\\") + 1;
          String s2 = s.substring(iPosFileName);
          String sTitle = getTitle();
          int n = sTitle.indexOf("[");
          if(n < 0)
          {
             setTitle(sTitle + " [" + s2 + "]"); 
          }
          else
          {
             String ss = sTitle.substring(0, n); 
             setTitle(ss + "[" + s2 + "]"); 
          }
        }

	/**
	 * Plugins are loaded and created before the window shows; a single argument opens that file
	 * and puts its name in the title.
	 */
	public static void main(String[] args)
	{
		Nvcte myHost = new Nvcte();
		myHost.loadPlugins(myHost.pluginMask, myHost.pluginType);
		myHost.createPlugins();
		myHost.setVisible(true);

		if (args.length == 1)
		{
                    myHost.taskFile = new File(args[0]);
                    myHost.openFile(myHost.taskFile, null);
                    myHost.SetFileNameInTitle(args[0]);
		}
	}

        Nvcte()
	{
            super("Norman Virus Control Task Editor");
            // nothing to see here, really, just buttons...
            saveButton = addButton("Save", this);
            openButton = addButton("Open..", this); 
            newButton = addButton("New", this); 
	}
	
        /**
         * Field initializers run before the constructor body, so Save As is added before Save,
         * Open and New.
         */
        Button saveAsButton = addButton("Save As..", this);
        Button openButton, newButton; 
	public void createPlugins()
	{
            getNumberOfPlugins();
            super.createPlugins();
	}
	
        public String getDirectory()
        {
          return NSystem.queryNormanPath(NSystem.NPATH_NVC_TASKS);
        }
	/**
	 * After the box closes, element 0 is read back as the chosen button. Cancel, or cancelling the
	 * file dialog after Yes, keeps the window open with its plugins; any answer other than Yes or
	 * Cancel closes without saving.
	 */
	public void destroyPlugins()
	{
            String[] buttonArray = {"", "Yes", "No", "Cancel"};

            // write modified file
            if (getModified() == true)
            {
               new MessageBox(
                  getFrame(), "Save changes?", "Some of the " + 
                  "configuration settings may have been changed.\n" +
                  "Do you want to save the changes before exiting?", buttonArray);
               if (buttonArray[0].compareTo("Yes") == 0)
               {
                  //ask for a location if there is no file yet
                  if(taskFile == null)
                  {
                     String s = queryFileName(true);
                     if(s != null)
                        taskFile = new File(s); 
                     else
                        return;
                  }
                  
                  // call parent methods which could be overloaded
                  saveFile(taskFile, null);
                  dispose(); 
               }
               else if (buttonArray[0].compareTo("Cancel") == 0)
               {
                  return;
               }
            }
            // hook
            super.destroyPlugins();
            dispose(); 
	}
	/**
	 * Everything from the first dot of the file name is replaced by ".sdf": "task.txt" becomes
	 * "task.sdf", "a.b.c" becomes "a.sdf". It also sets taskFile and the title. A cancelled dialog
	 * gives null and changes nothing.
	 */
	public String queryFileName(boolean bSaveDialog)
	{
            // call parent methods which could be overloaded
            String s = super.queryFileName(bSaveDialog);
            if(s == null)
               return null;
            // now force the extension to .sdf
            
            int iPos = s.indexOf(".", s.lastIndexOf(File.separator) + 1);      
            if(iPos < 0)
               s += ".sdf";
            else
            {
               String s2 = s.substring(0, iPos); 
               s = s2 + ".sdf";
            }
            taskFile = new File(s); 
            SetFileNameInTitle(s); 
            return s;
	}
	public void actionPerformed(ActionEvent e)
	{
            Object src = e.getSource();

            // Save asks for a name only when no file is set yet; Save As always asks.
            if (src == saveButton)
            {
               if(taskFile == null)
               {
                  queryFileName(true);
               }
               if(taskFile != null)
               {
                  saveFile(taskFile, null); 
               }
            }
            else if(src == newButton)
            {
               newFile(); 
            }
            else if(src == openButton)
            {
               if(queryFileName(false) != null)
                  openFile(taskFile, null); 
            }
            else if(src == saveAsButton)
            {
               if(queryFileName(true) != null)
               {
                  saveFile(taskFile, null);
               }
            }
            else
               super.actionPerformed(e);
	}
}
