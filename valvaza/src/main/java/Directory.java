/*
 * Builds a tree of drives and folders whose nodes carry tri-state check boxes, and turns the
 * checks into a list of paths. The root node lists drives through NSystem.getDriveInfo, and every
 * other node lists its subfolders through NSystem.getFolders when Rescan runs. Each child is kept
 * both in childVector and in the AWT tree via insert. A click on a node's FileComponent calls
 * updateDownward to copy the node's state and gray setting to its descendants, then UpdateUpward
 * to recompute each ancestor from its children. getCheckedItems collects checked paths into
 * m_PathVector, and SearchAndExpand does the reverse by scanning down to stored paths and checking
 * them; the gray and scan flags are static and shared by all nodes.
 */
import de.valvaza.awtnode.AWTNode;
import de.valvaza.util.StateComponent;
import de.valvaza.util.StateImageTextComponent;

import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.util.Vector;

import norman.DriveInfo;
import norman.NSystem;

public class Directory extends AWTNode
{
   /**
    * The node's label and check-box component; its File gives the path that Rescan and the path
    * helpers trim.
    */
   FileComponent file;
   String m_CheckBoxState;
   /**
    * Child nodes in the order they were inserted into the AWT tree; Rescan clears this vector and
    * the tree together so the two stay in step, and the state walks read it.
    */
   Vector childVector = new Vector();
   /**
    * Filled by getCheckedItems with one entry per checked drive or folder; the root constructor
    * takes it from the caller.
    */
   public Vector m_PathVector;
   /**
    * Null only for the root, which is how Rescan tells the drive list from a folder list and where
    * UpdateUpward stops.
    */
   Directory ParentDirectory;
   private static final String base = "directory";
   /**
    * Shared by every instance, so names run directory0, directory1, and so on across the whole
    * tree.
    */
   private static int nameCounter = 0;
   private Color m_GrayColor = Color.lightGray; 
   /**
    * Static, so one setGray call sets the value that every node passes on to its children in
    * updateDownward and Rescan.
    */
   private static boolean m_bGray; 
   private static boolean m_bHasBeenScanned; 
   private static boolean m_bIsEmpty; 

   /**
    * Constructor for drive and folder nodes; marking them for rescan means their children are read
    * only when Rescan is called.
    */
   public Directory(FileComponent file, Directory parent)
   {
      super(file);
      this.file = file;
      this.ParentDirectory = parent;
      setRescan(true);
      setName(base + nameCounter++);
      addActionListener(file);
   }
   /**
    * Constructor for the root; it builds its own computer-icon, unchecked FileComponent and has no
    * parent, so Rescan on it lists drives.
    */
   public Directory(String path, Vector PathVector)
   {
      m_PathVector = PathVector;
      File tmpFile = new File(path);
      file  = new FileComponent(tmpFile, StateImageTextComponent.ENUM_IMG_COMPUTER,
         StateComponent.UNCHECKED);
      setKey(file);
      setRescan(true);
      setName(base + nameCounter++);
      addActionListener(file);
   }
   public Color getGrayColor()
   {
      return m_GrayColor; 
   }
   /**
    * Stores the flag in the shared static field, then paints this node and its FileComponent gray
    * or white.
    */
   public void setGray(boolean bGray)
   {
      m_bGray = bGray; 
      //and, it if's gray, set it to be grey
      if(bGray)
         setBackground(m_GrayColor); 
      else
         setBackground(Color.white);
      getFileComponent().setGray(bGray, m_GrayColor); 
   }
   /**
    * Recomputes hItem's parent from all of the parent's children, then repeats one level higher
    * until the root. Any partial child, or a mix of checked and unchecked, makes the parent
    * partial; all checked makes it checked; otherwise it becomes unchecked. Example: children
    * CHECKED and UNCHECKED give PARTCHECKED. Only hItem's links are used, not the receiver.
    */
   void UpdateUpward(Directory hItem)
   {
      Directory hParent = hItem.ParentDirectory;
      if (hParent == null)
         return ;
      //traverse sibling children
      //and check the state of each...
      Directory hChild = (Directory)hParent.childVector.firstElement();
      boolean bSomeChecked = false;
      boolean bSomeUnchecked = false;
      boolean bSomePartial = false;
      int nElements = hParent.childVector.size();
      for(int n  = 0; n < nElements; n++)
      {
         hChild = (Directory)hParent.childVector.elementAt(n);
         // A null entry ends the scan, so children after it are not counted.
         if(hChild == null)
            break; 
         int uiState = hChild.file.getStateComponent().getState(); 
         if (uiState == StateComponent.UNCHECKED)
            bSomeUnchecked = true;
         if (uiState == StateComponent.CHECKED)
            bSomeChecked = true;
         if (uiState == StateComponent.PARTCHECKED)
            bSomePartial  = true;
      }
      if(bSomePartial)
         (hParent.file.getStateComponent()).setSelectionState(StateComponent.PARTCHECKED); 
      else if((bSomeUnchecked)&&(bSomeChecked))
         (hParent.file.getStateComponent()).setSelectionState(StateComponent.PARTCHECKED); 
      else if((!bSomeUnchecked)&&(bSomeChecked))
         hParent.file.getStateComponent().setSelectionState(StateComponent.CHECKED);
      else if (!bSomeChecked)
         hParent.file.getStateComponent().setSelectionState(StateComponent.UNCHECKED);

      // update the view
      if (hParent == null)
         return;
      // Hiding and showing the node again makes the AWT container repaint with the new state.
      if (hParent.isShowing())
      {
         hParent.setVisible(false);
         hParent.setVisible(true);
      }
      UpdateUpward(hParent);
   }

   /**
    * Pushes this node's gray flag and, when its file component is in an active state, its check
    * state onto every child, then recurses, so a click reaches the whole loaded subtree. Children
    * not yet scanned are not touched here; they take the state when Rescan creates them.
    */
   public void updateDownward()
   {
      // check children
      int n = childVector.size();
      if (n == 0)
         return;
      Directory dir;
      int j; 
      for (j = 0; j < n; j++)
      {
         dir = (Directory)childVector.elementAt(j); 
         //for each one of these directories, we
         //need to take color into account...
         dir.setGray(m_bGray); 
         int iState = file.getStateComponent().getState(); 
         if(file.isActiveState())
            dir.file.getStateImageComponent().setSelectionState(iState); 
         //repaint by toggling visibility
         if(isShowing())
         {
            this.setVisible(false); 
            this.setVisible(true); 
         }
         //now, we check for children of this particular
         //one that we care about here...
         dir.updateDownward(); 
      }
   }
   /**
    * Replaces this node's children with a fresh listing from disk and clears the rescan flag. New
    * children take this node's current check state and the shared gray flag. On a null drive list,
    * an empty or null folder list, or a null first folder name, it returns early with the old
    * children in place and the rescan flag still set.
    */
   public void Rescan()
   {
      m_bHasBeenScanned = true; 
      
      String path = file.getFile().getPath();
      // if comp root?
      if (ParentDirectory == null)
      {
         //the root item lists the drives
         Cursor oldcursor = this.getCursor();
         this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
         DriveInfo[] dinfo = NSystem.getDriveInfo();
         this.setCursor(oldcursor);
         if(dinfo == null)
         {
            System.out.println("Drive info is NULL");
            return;
         }
         // An empty drive array is only logged; the old children are still removed, leaving the
         // root with none.
         if(dinfo.length < 1)
         {
            System.out.println("No drives..from getDriveInfo"); 
         }
         
         if(childVector != null)
         {
            childVector.removeAllElements(); 
            removeAllSons();
         }
         int nState = file.getStateComponent().getState();
         int ImgNumber = StateImageTextComponent.ENUM_IMG_OPEN; 
         for(int i = 0; i < dinfo.length; i++)
         {
            if(dinfo[i] != null)
            {
               File fileitem;
               fileitem = new File("", dinfo[i].DriveLetter + ":"); 
               //from the list of drives, we create new drive objects
               //and assign them to the correct type icon...
               ImgNumber = StateImageTextComponent.ENUM_IMG_OPEN; 
               // Image per drive type, the open folder for any other type; folders use the
               // closed folder.
               if(dinfo[i].DriveType == NSystem.DRTYP_FLOPPY)
                  ImgNumber = StateImageTextComponent.ENUM_IMG_FLOPPY; 
               else if(dinfo[i].DriveType == NSystem.DRTYP_HD)
                  ImgNumber = StateImageTextComponent.ENUM_IMG_HD; 
               else if(dinfo[i].DriveType == NSystem.DRTYP_CD)
                  ImgNumber = StateImageTextComponent.ENUM_IMG_CD; 
               else if(dinfo[i].DriveType == NSystem.DRTYP_NETW)
                  ImgNumber = StateImageTextComponent.ENUM_IMG_NETW; 
               Directory child = new Directory(
                  new FileComponent(fileitem, ImgNumber, nState), this);
               child.setGray(m_bGray);
               childVector.addElement(child);
               insert(child);
            }
         }
      }
      else
      {
         // Keeps the path from one character before the first colon: "\C:\temp" has the colon at
         // 2, start 1, and gives "C:\temp". A path without a colon gives a negative start, which
         // substring rejects with StringIndexOutOfBoundsException.
         int nPos = path.indexOf(":") - 1;
         String sResultingPath = path.substring(nPos); 
         Cursor oldcursor = this.getCursor();
         this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
         System.out.println("start reading from disk...");  
         String[] fileNames = NSystem.getFolders(sResultingPath);
         System.out.println("stop reading from disk...");  
         this.setCursor(oldcursor);
         if(fileNames == null)
         {
            System.out.println("NULL received from the getFolder function..."); 
         }
         //no subfolders: hide the checkbox
         boolean bHideCheckbox = false; 
         if(fileNames == null)
            bHideCheckbox = true; 
         else if(fileNames.length == 0)
            bHideCheckbox = true; 
         // A folder without subfolders loses its check box and sets the shared m_bIsEmpty; its
         // children and rescan flag stay as they were.
         if (bHideCheckbox)
         {
            getCheckbox().setVisible(false);
            m_bIsEmpty = true; 
            return;
         }
         if (fileNames[0] == null)
            return;
         // remove all childitems from tree and array
         removeAllSons();
         if(childVector != null)
         {
            childVector.removeAllElements();
         }
         int nState = file.getStateComponent().getState();
         for (int i = 0; i < fileNames.length; i++)
         {
            // Children are built from the full, untrimmed path, so any prefix carries down to
            // every level.
            File fileitem = new File(path, fileNames[i]);
            Directory child = new Directory(new FileComponent(fileitem,
               StateImageTextComponent.ENUM_IMG_CLOSE, nState), this);
            child.setGray(m_bGray); 
            childVector.addElement(child);
            insert(child);
         }
      }
      setRescan(false);
   }
   /**
    * Asks NSystem whether the folder is empty, using the same trim as Rescan: "\C:\temp" gives
    * "C:\temp". Without a colon i becomes 1, and substring(0) keeps the whole path.
    */
   public boolean isEmpty()
   {
      String sPath = file.getFile().getPath();
      int i = sPath.indexOf(":"); 
      //without a drive colon the whole path is used
      if(i < 0)
         i = 1; 
      
      String sResultingPath = sPath.substring(i - 1);
      System.out.println("isEmpty function, path: " + sResultingPath); 
      return NSystem.isEmpty(sResultingPath);
   }
   /**
    * Collects checked paths into m_PathVector and returns the last checked node's full path, or
    * sPath unchanged when none is found. With bInit the walk starts at the root whatever dir is,
    * and the vector is replaced; a checked root adds every drive, such as "C:", and stops. Partial
    * nodes pass sPath through each child in turn, checked nodes add their trimmed path without
    * descending, and unchecked ones add nothing.
    */
   public String getCheckedItems(Directory dir,
      boolean bInit, String sPath)
   {
      Directory tmpDir = dir;
      if(bInit)
      {
         tmpDir = (Directory)getRoot(); 
         m_PathVector = new Vector();  
         if(tmpDir.getFileComponent().
            getStateComponent().getState() == StateComponent.CHECKED)
         {
            //add ALL drives to the list...
            DriveInfo[] dinfo = NSystem.getDriveInfo();
            if(dinfo != null && dinfo.length > 0)
            {
               for(int n = 0; n < dinfo.length; n++)
               {
                  if(dinfo[n] != null)
                  {
                     m_PathVector.addElement(dinfo[n].DriveLetter + ":"); 
                  }
               }
            }
            return sPath; 
         }
      }
      if (tmpDir == null)
         return "";
      if (tmpDir.getFileComponent().getStateComponent().getState() == StateComponent.PARTCHECKED)
      {
         if (tmpDir == null)
            return "";
         for (int i = 0; i < tmpDir.childVector.size(); i++)
         {
            sPath = getCheckedItems((Directory)tmpDir.
               childVector.elementAt(i), false, sPath);
         }
      }
      else if (tmpDir.getFileComponent().
         getStateComponent().getState() == StateComponent.CHECKED)
      {
         sPath = tmpDir.getFileComponent().getFile().getPath();
         int i = sPath.indexOf(":"); 
         if(i < 0)
            i = 1; 
         // Same trim as isEmpty: from one character before the colon, or the whole path when there
         // is none.
         String sStrippedPath = sPath.substring(i -1); 

         m_PathVector.addElement(sStrippedPath);
      }
      return sPath;
   }
   public FileComponent getFileComponent()
   {
      return file;
   }
   /**
    * Looks for a direct child whose label equals sName, starting from the root when bRoot is set.
    * If none matches, the search goes on only in the last child, which tmpDir holds after the
    * loop, and ends with null at a node without children.
    */
   Directory FindItem(Directory dir, String sName, boolean bRoot)
   {
      Directory tmpDir = dir; 
      if(dir == null)
         return null;
      if(bRoot)
         tmpDir = (Directory)dir.getRoot(); 
      if (tmpDir.childVector == null)
         return null;
      int nSize = tmpDir.childVector.size();
      if (nSize == 0)
         return null;
      Directory parentDir = tmpDir;
      for (int i = 0; i < nSize; i++)
      {
         tmpDir = (Directory)parentDir.childVector.elementAt(i);
         if (tmpDir.getFileComponent().getText().equals(sName))
            return tmpDir;
      }
      return FindItem(tmpDir, sName, false);
   }
   /**
    * Runs two passes over the targets: the first loads folders along each path, the second walks
    * down again and checks the exact match. Expand never returns true, so the result is true only
    * when some target was found and checked; an empty vector returns false at once.
    */
   public boolean SearchAndExpand(Directory dir, Vector vTargetPaths)
   {
      //expands the tree along each target path, then checks the targets
      boolean bResult = false;
      int n;
      if ((n = vTargetPaths.size()) == 0)
         return false;
      for (int i = 0; i < n; i++)
      {
         String sTargetPath = (String)vTargetPaths.elementAt(i);
         if(Expand(dir, sTargetPath))
            bResult = true;
      }
      for (int i = 0; i < n; i++)
      {
         String sTargetPath = (String)vTargetPaths.elementAt(i);
         if(SearchAndExpand(dir, sTargetPath))
            bResult = true;
      }
      return bResult;
   }
   /**
    * Descends into the child whose trimmed path is a folder above the target. On an exact match it
    * sets that child to checked (1), recomputes its ancestors and returns true. A node is rescanned
    * only when it has no children yet.
    */
   private boolean SearchAndExpand(Directory dir, String sTargetPath)
   {
      //start recursion
      if ((dir.childVector == null) || (dir.childVector.size() == 0))
         dir.Rescan();
      if ((dir.childVector == null) || (dir.childVector.size() == 0))
      {
         return false;
      }
      for (int i = 0; i < dir.childVector.size(); i++)
      {
         Directory child = (Directory)dir.childVector.elementAt(i);
         String sDirPath = child.getFileComponent().getFile().getPath();
         // Drops the first character of the child's path before comparing, so targets are written
         // without it: "\C:\a" becomes "C:\a".
         sDirPath = sDirPath.substring(1);
         System.out.println("Check path: " + sDirPath); 
         // Appending the separator to both sides matches whole folder names only: target "C:\ab"
         // does not start with "C:\a\", while "C:\a\b" does and so descends into "C:\a".
         if ((sTargetPath + File.separator).startsWith(sDirPath + File.separator))
         {
            // dir is a parent dir
            if (!sTargetPath.equals(sDirPath)) //expand parent
            {
               //recursion...
               return SearchAndExpand(child, sTargetPath);
            }
            else //we have our match, we hope...
            {
               child.getFileComponent().getStateComponent(
                  ).setSelectionState(StateComponent.CHECKED);
               // UpdateUpward works from its argument, so this recomputes dir and every ancestor
               // above it.
               child.ParentDirectory.UpdateUpward(child);
               return true;
            }
         }
      }
      return false; 
   }
   //expand
   //fill childs with childs
   //expand only if fileCount == 0
   private boolean Expand(Directory dir, String sTargetPath)
   {
      if ((dir.childVector == null) || (dir.childVector.size() == 0))
         dir.Rescan();
      if ((dir.childVector == null) || (dir.childVector.size() == 0))
      {
         return false;
      }
      for (int i = 0; i < dir.childVector.size(); i++)
      {
         Directory child = (Directory)dir.childVector.elementAt(i);
         String sDirPath = child.getFileComponent().getFile().getPath();
         sDirPath = sDirPath.substring(1);
         if ((sTargetPath + File.separator).startsWith(sDirPath + File.separator))
         {
            // dir is a parent dir
            if (!sTargetPath.equals(sDirPath))
            {
               return Expand(child, sTargetPath);
            }
            else
            {
               if ((dir.childVector.size() == 0))
               {
                  NSystem.log("rescanning " + sDirPath);
                  child.Rescan();
               }
            }
         }
      }
      return false;
   }
}
