/*
 * Shows a File's leaf name with a check state and, on a click, asks its containing Directory to
 * push the state down and recompute the ancestors.
 */
import de.valvaza.util.NodeComponent;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;

public class FileComponent extends NodeComponent
{
   private static final String base = "filecomponent";
   private static int nameCounter = 0;
   
   File file;

   FileComponent(File file, int nImage, int nState)
   {
      super("default", nImage, nState);
      this.file = file;
      //the label shows the leaf name only
      if (file != null)
      {
         String fname = file.getName();
         setText(fname);
      }
      // A SecurityException while setting the initial state prints its message and ends the
      // program with status -1.
      try
      {
         getStateComponent().setSelectionState(nState);
      } catch (SecurityException e)
      {
         System.out.println(e.getMessage());
         System.exit(- 1);
      }
      setName(base + nameCounter++);
   }
   public File getFile()
   {
      return file;
   }
   public void mouseClicked(MouseEvent e)
   {
      Container cont = getParent();
      if (cont instanceof Directory)
      {
         Directory dir = (Directory)cont;
         dir.updateDownward();
         // dir is passed as its own argument, so the upward pass starts at dir's parent.
         dir.UpdateUpward(dir);
      }
      requestFocus();
   }
   public String toString()
   {
      return getClass().getName() + "[" + file + "]";
   }
}
