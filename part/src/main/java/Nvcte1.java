/*
 * Provides four settings pages for a plug-in: scan targets, a free-text description, scanner
 * window and resource options, and a schedule. createPage builds a page for each index, and every
 * page runs the same cycle: openFile resets its controls, reads one named block from an NDF file
 * and copies its fields onto the controls; getValues rebuilds a block from the controls;
 * getModified compares that block with the one kept in myBlock; saveFile serializes the rebuilt
 * block into memory, writes it under the same name, creates the file if it is not found, and keeps
 * the block as the new reference. The target page shares the static root directory tree, which
 * supplies and restores the checked paths.
 */
import datarep.common.GroupBoxPanel;
import datarep.common.LeftSideLayout;

import de.valvaza.util.ImageServer;
import de.valvaza.util.StateComponent;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norman.NSystem;
import norman.ndf.BlockNotFoundException;
import norman.ndf.NDFFile;
import norman.ndf.NDFInputStream;
import norman.ndf.NDFOutputStream;
import norman.nplg.NPage;
import norman.nplg.NPlugin;

/**
 * Page indexes 0 to 3 map to the target, general, options and schedule pages, and getNumberOfPages
 * reports the same count of four.
 */
public class Nvcte1 extends NPlugin
{

	//Target, option, schedule, general

	NSystem kkk;
	/**
	 * Shared by every TargetPage: each TargetPage constructor replaces it with a new tree, so
	 * reset, getValues and openFile on any page act on the most recently built tree.
	 */
	static Directory root;

	// The target page
	static class TargetPage extends NPage implements ItemListener{
		/**
		 * Builds the check boxes and the directory tree, then calls enableCorrectTargetPane so the
		 * tree and the drive boxes start in the state that matches the default generic selection.
		 */
		public TargetPage (Nvcte1 owner){
			super (new BorderLayout());

			this.owner = owner;
			OptionsPanel = new Panel ( new FlowLayout(FlowLayout.LEFT,5,5));
			this.setName("Targets"); 
			

			// ImageServer keeps iconPath but reads no icon through it: loadImages takes the icons
			// from Nvcte1.plg in the plug-in folder.
			ImageServer.iconPath = "tull";
			ImageServer.loadImages ( this );	

			Panel westPanel = new Panel();
			GroupBoxPanel actionGroup   = new GroupBoxPanel ( "Include in scan:", new FlowLayout(FlowLayout.LEFT,0,0));
			GroupBoxPanel genericGroup =  new GroupBoxPanel ( "", new LeftSideLayout(-40,0,false));
			GroupBoxPanel areaGroup    = new GroupBoxPanel ( "", new LeftSideLayout(0,0,false));
			GroupBoxPanel specificGroup =  new GroupBoxPanel ( "", new LeftSideLayout(-40,0,false));
			
			checkMemory            = new Checkbox ( "Memory", true);
			checkBootSectors        = new Checkbox ( "Bootsectors", true);
			checkArchives    = new Checkbox ( "Archives", true);
			checkSubFolders	= new Checkbox ( "Subfolders", true);
			// Every place that sets this box sets it true, and none enables it, so bit value 1 of
			// the flag word is set in every block getValues builds.
			checkSubFolders.setEnabled(false);
			checkFixedDrives    	= new Checkbox ( "Scan all fixed drives", true);
			checkNetworkDrives	= new Checkbox ( "Scan all network drives", true);
			checkRemovableMedia        	= new Checkbox ( "Scan all removable media", true);
			// Grouping makes the generic and specific choices mutually exclusive, and both boxes
			// listen to themselves, so switching either way re-runs enableCorrectTargetPane.
			CheckboxGroup targetgroup = new CheckboxGroup();
			checkGenericTargets	= new Checkbox ( "Select machine independent targets", targetgroup ,true);
			checkGenericTargets.addItemListener(this);
			checkSpecificTargets        = new Checkbox ( "Select specific drives and folders", targetgroup, false);
			checkSpecificTargets.addItemListener(this);
		
			this.setLayout( new LeftSideLayout ( 0, 5, true ) );
			

			// Because this assigns the static field, a second TargetPage would replace the tree
			// the first one shows.
			root = new Directory("/",null);
			

			spanel = new ScrollPane();
			Adjustable vadj = spanel.getVAdjustable();
			Adjustable hadj = spanel.getHAdjustable();
			vadj.setUnitIncrement(5);
			hadj.setUnitIncrement(5);
			spanel.setSize(500,150);
			spanel.setBackground(Color.white);

			spanel.add(root);
			spanel.setVisible(true);
			
			genericGroup.add(checkGenericTargets);
			genericGroup.add(checkFixedDrives);
			genericGroup.add(checkNetworkDrives);
			genericGroup.add(checkRemovableMedia);

			specificGroup.add(checkSpecificTargets);
			specificGroup.add(spanel);
			
			actionGroup.add(checkMemory);
			actionGroup.add(checkBootSectors);
			actionGroup.add(checkArchives);
			actionGroup.add(checkSubFolders);
			westPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));

			westPanel.add("West", actionGroup); 
			
			this.add (genericGroup, BorderLayout.WEST);
			this.add (specificGroup, BorderLayout.SOUTH);
			this.add (actionGroup, BorderLayout.WEST);
		
			
			enableCorrectTargetPane();

		}
        
		/**
		 * Restores defaults: every scan option on, generic targets selected and the tree's root
		 * unchecked. openFile calls this before reading, so a caught read error leaves the page at
		 * exactly these values.
		 */
		public void reset(int defol){
			checkMemory.setState(true);
		checkBootSectors.setState(true);
		checkArchives.setState(true);
		checkSubFolders.setState(true);
		checkSubFolders.setEnabled(false);
		checkFixedDrives.setState(true);
		checkNetworkDrives.setState(true);
		checkRemovableMedia.setState(true);
		checkGenericTargets.setState(true);
		checkSpecificTargets.setState(false);
		root.getFileComponent().getStateComponent().setSelectionState(StateComponent.UNCHECKED);
		root.updateDownward();
			enableCorrectTargetPane();
		}
		
		
		


		/**
		 * Generic mode grays and disables the tree and lets the user pick drive classes. Specific
		 * mode does the reverse, so only one set of target controls is editable at a time.
		 */
		public void enableCorrectTargetPane(){
			
			// Exactly one branch runs, because checkGenericTargets and checkSpecificTargets share a
			// CheckboxGroup and one of them is always selected.
			if (checkGenericTargets.getState()) {
				root.setGray(true);
				root.updateDownward();
				root.setVisible(false);
				root.setVisible(true);
				spanel.setEnabled(false);

				checkNetworkDrives.setEnabled(true);
				checkFixedDrives.setEnabled(true);
				checkRemovableMedia.setEnabled(true);
		
				
			}

			if (checkSpecificTargets.getState()) {
				spanel.setEnabled(true);
				root.setGray(false);
				root.updateDownward();
				root.setVisible(false);
				root.setVisible(true);
				checkNetworkDrives.setEnabled(false);
				checkFixedDrives.setEnabled(false);
				checkRemovableMedia.setEnabled(false);
			}
		}

		/**
		 * Both target radio boxes register this listener, so either selection change re-applies
		 * the enabled state.
		 */
		public void itemStateChanged( ItemEvent e)
		{
			enableCorrectTargetPane();

			
		}
		/**
		 * Reads the "Targets" block with access 0 and maps it onto the controls. All setters run
		 * inside the try after the read, so on a caught error the page keeps its reset defaults,
		 * yet myBlock still becomes the new block u, which getModified then compares against.
		 */
		public void openFile ( File f, InputStream is ) {

			// update this page... and saves the reference blocks
			NDFFile myNdf = new NDFFile( 0, f.getAbsolutePath());
			TargetBlock u = new TargetBlock();
			int access = 0;
			try {
				this.reset(0);
				// The block name "Targets" must match the name saveFile writes.
				byte [] myByteArray = myNdf.readBlock ("Targets",access);
				u.readExternal (new NDFInputStream ( new ByteArrayInputStream(myByteArray)));

				Cursor oldCursor = this.getCursor();
				Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
				this.setCursor(waitCursor);
							
				//check is set to all not generic			
				checkSpecificTargets.setState(!u.isGeneric());
				
				// By this point the radio pair is settled: a false setState on the unselected
				// specific box leaves checkGenericTargets selected from reset, while a true one
				// moves the selection to specific.
				checkArchives.setState(u.isArchives());
				checkBootSectors.setState(u.isBoot());
				checkMemory.setState(u.isMemory());
				checkSubFolders.setState(true);
				checkFixedDrives.setState(u.isFixed());
				checkNetworkDrives.setState(u.isRemote());
				checkRemovableMedia.setState(u.isRemovable());
				
				// The saved target list is handed to the tree, starting from root, before
				// enableCorrectTargetPane applies the gray state for the loaded mode.
				root.SearchAndExpand(root, u.aTargets);

				// Runs after the radio pair is settled so the tree and the drive boxes match the
				// loaded mode.
				enableCorrectTargetPane();

				this.setCursor(oldCursor);

				System.out.println("target block read");

			}
			catch ( ClassNotFoundException ce ){
				System.out.println("Fatal error: Class Not Found");
			}
			catch ( BlockNotFoundException be ){
				System.out.println("Fatal error: Block not found");				
			}
			catch ( IOException ioe ){
				System.out.println(ioe); 				
			}

			myBlock = u;



		}
		/**
		 * Builds the flag word from the boxes and the target list from the tree, and validFlags is
		 * fixed at 3 for this block.
		 */
		TargetBlock getValues (){
			TargetBlock t = new TargetBlock();

			int flags = 0;
			t.validFlags = 3;
				
				// Example: with Archives and all drive boxes cleared and specific targets
				// selected, flags is 1|4|8 = 0x0D, because Subfolders always stays on.
				if (checkSubFolders.getState() ) flags |= 1;
				if (checkArchives.getState() ) flags |= 2;
				if (checkMemory.getState() ) flags |= 4;
				if (checkBootSectors.getState() ) flags |= 8;
				if (checkRemovableMedia.getState() ) flags |= 0x100;
				if (checkFixedDrives.getState() ) flags |= 0x200;
				if (checkNetworkDrives.getState() ) flags |= 0x400;

				// 0x80000000 is the int sign bit, so flags is negative whenever machine-independent
				// targets are chosen. With every box checked and checkGenericTargets selected, flags is
				// 1|2|4|8|0x100|0x200|0x400|0x80000000 = 0x8000070F.
				if (checkGenericTargets.getState() )	flags |= 0x80000000;
			
				String sTargets = "";
				// root.m_PathVector is read right after this call, so that read must follow
				// getCheckedItems.
				sTargets  = root.getCheckedItems(root,true, sTargets);

				// This assigns the tree's vector object itself, and no copy is made at this point.
				t.aTargets = root.m_PathVector;

				
				t.m_nFlags	= flags;
				t.m_sTargets = sTargets;
				// m_nTargets is the size of that same vector, so three checked entries give 3.
				t.m_nTargets = root.m_PathVector.size();
				return t;
		}
		
		/**
		 * A page never loaded or saved counts as modified. Otherwise only the target count and the
		 * flag word are compared, so toggling Archives, for example, flips bit value 2 and reports
		 * a change.
		 */
		public boolean getModified(){
			if (myBlock == null){
				return true;
			}
			TargetBlock g;
			g = getValues();
			if ( g.aTargets.size() != myBlock.aTargets.size()){
				System.out.println("target array different size");
				return true;
			}
			if ( g.m_nFlags != myBlock.m_nFlags){
				System.out.println("target flags changed");
				return true;
			}
			System.out.println("no target change");
			return false;
		}
		/**
		 * Serializes the block into memory once, then writes it as the "Targets" block. If the
		 * write throws FileNotFoundException, the file is created and the same bytes are written
		 * again. Any other IOException returns early and leaves myBlock unchanged.
		 */
		public void saveFile ( File f, OutputStream os ) {
			NDFFile myNdf = new NDFFile( 0, f.getAbsolutePath());
			TargetBlock t;
			t = getValues();
			int access = NvcteBlock.ACCESS_READWRITE;
			// getSize only sets the starting capacity, and the stream grows if the serialized
			// block is larger.
			ByteArrayOutputStream out = new ByteArrayOutputStream(t.getSize());
			
			NSystem.log(f.getAbsolutePath() );
			if (os == null) {
				NSystem.log("target stream null");
			}

			if (f == null) {
				NSystem.log("target file null");
			}
			
			try {
				t.writeExternal ( new NDFOutputStream(out));
				myNdf.writeBlock ( "Targets",access, out.toByteArray());
				NSystem.log("target block written..?");
			}
			catch ( FileNotFoundException fe ){
				// create File
				try {
					// The retry is inside the inner try, so a failure here returns before myBlock
					// is updated.
					myNdf.createFile(1);
					// rewrite stream
					myNdf.writeBlock ( "Targets",access, out.toByteArray());
				}
				catch (IOException e){
					System.out.println("Unable to create file "+f.getAbsolutePath()); 
					return;
				}
			}
			catch (IOException e) { 
				System.out.println("Exception on file "+f.getAbsolutePath());
				return;
			}
			// Reached only when the block was written; after a failed save getModified still
			// reports the change.
			myBlock = t;
		}
		/* ------------------------------------------------------------
		   i n s t a n c e  v a r i a b l e s
		   ------------------------------------------------------------ */

		private Nvcte1 owner;
		TargetBlock myBlock;
		Panel OptionsPanel;
		Checkbox checkMemory, 
			checkBootSectors,
			checkArchives,
			checkSubFolders,
			checkFixedDrives,
			checkNetworkDrives,
			checkRemovableMedia,
			checkGenericTargets,
			checkSpecificTargets;
		ScrollPane spanel;
		}
	

	/**
	 * Edits a single free-text description that is stored in the "General" block.
	 */
	static class GeneralPage extends NPage
    {
		public GeneralPage (Nvcte1 owner)
		{
			super ( new LeftSideLayout(0,5,false));
        
			this.owner = owner;
			descrGroup = new GroupBoxPanel ("Description", new LeftSideLayout(0,0,false));
			GeneralPanel = new Panel ( new FlowLayout(FlowLayout.LEFT,5,5));
			sGeneralText = "";
			generalfld = new TextArea(sGeneralText,3, 53,TextArea.SCROLLBARS_BOTH);
        			
			descrGroup.add(generalfld);
			
			this.add (descrGroup);
         				
			this.setName("General"); 


		}
		
		/**
		 * Unlike the other pages, this one fills the text field after the try, so the field is set
		 * from u even when the read fails.
		 */
		public void openFile ( File f, InputStream is )
		{
			// update this page... and saves the reference blocks
			NDFFile myNdf = new NDFFile( 0, f.getAbsolutePath());
			GeneralBlock u = new GeneralBlock();
			int access = 0;
			try {
				this.reset(0);
				byte [] myByteArray = myNdf.readBlock ("General",access);
				u.readExternal (new NDFInputStream ( new ByteArrayInputStream(myByteArray)));
			}
			catch ( ClassNotFoundException ce ){
				System.out.println("Fatal error: Class Not Found");
			}
			catch ( BlockNotFoundException be ){
				System.out.println("Fatal error: Block not found");				
			}
			catch ( IOException ioe ){
				System.out.println(ioe); 				
			}
			generalfld.setText(u.m_sDescription);			

			myBlock = u;
			}


		/**
		 * Only the description text is carried, and validFlags is fixed at 1.
		 */
		GeneralBlock getValues (){
        
			GeneralBlock g = new GeneralBlock();
			g.m_sDescription = generalfld.getText();
			g.validFlags = 1;
			return g;
		}
		/**
		 * Clears only the description text.
		 */
		public void reset(int defol){
		
		System.out.println("resetting general panel....");
		generalfld.setText("");
		
		
		}
		/**
		 * Compares the text with String.equals, so any change in case or whitespace counts as
		 * modified, and a page never loaded or saved counts as modified too.
		 */
		public boolean getModified(){
			if (myBlock == null){
				System.out.println("null pointer in general myBlock");
				return true;
			}
			GeneralBlock g;
			g = getValues();
			if ( !g.m_sDescription.equals(myBlock.m_sDescription)){
				System.out.println("description changed");
				return true;
			}
			System.out.println("description not changed");
			return false;
		}
		/**
		 * Uses the same write, then create-on-missing-file, then retry sequence as the target
		 * page, under the block name "General".
		 */
		public void saveFile ( File f, OutputStream os ) {
			NDFFile myNdf = new NDFFile( 0, f.getAbsolutePath());
			GeneralBlock g;
			g = getValues();
			int access = NvcteBlock.ACCESS_READWRITE;
			ByteArrayOutputStream out = new ByteArrayOutputStream(g.getSize());
			
			NSystem.log(f.getAbsolutePath() );
			if (os == null) {
				NSystem.log("stream null");
			}

			if (f == null) {
				NSystem.log("file null");
			}
			
			try {
				g.writeExternal ( new NDFOutputStream(out));
				myNdf.writeBlock ( "General", access, out.toByteArray());
				NSystem.log("general block written..?");
			}
			catch ( FileNotFoundException fe ){
				// create File
				try {
					myNdf.createFile(1);
					// rewrite stream
					myNdf.writeBlock ( "General", access, out.toByteArray());
				}
				catch (IOException e){
					System.out.println("Unable to create file "+f.getAbsolutePath()); 
					return;
				}
			}
			catch (IOException e) { 
				System.out.println("Exception on file "+f.getAbsolutePath());
				return;
			}
			myBlock = g;
		}
        
        /* ------------------------------------------------------------
        i n s t a n c e  v a r i a b l e s
        ------------------------------------------------------------ */
        
        private Nvcte1 owner;		
		/**
		 * Holds the last block read or successfully saved. It is null until then, and getModified
		 * treats null as modified.
		 */
		GeneralBlock myBlock;
		GroupBoxPanel descrGroup;
		Panel GeneralPanel;
		String sGeneralText;
		TextArea generalfld;

    }
    
  //Options Panel
	static class OptionsPanel extends NPage
	{
		/**
		 * Builds two radio groups: one chooses how the scanner window starts, the other chooses
		 * low or normal resource use.
		 */
		public OptionsPanel (Nvcte1 owner)
			
		{
				super (new LeftSideLayout(0,5,true));
				this.owner = owner;

				scannerWindowGroup = new GroupBoxPanel ( "Scanner window", new LeftSideLayout(0,0,false));
				resourceGroup  = new GroupBoxPanel ( "Resource usage)", new LeftSideLayout(0,0,false));
				

				scanner_Window = new CheckboxGroup();

				resourceUsage = new CheckboxGroup();

				checkAutoHidden  =  new Checkbox ( "Automatic: Hidden until cleaning fails", scanner_Window, false);
				checkAutoCleaning  = new Checkbox ( "Automatic: Minimized until cleaning fails", scanner_Window, false);
				checkAutoScanning  = new Checkbox ( "Automatic: Minimized until infection found", scanner_Window, false);
				checkManual 	=	new Checkbox ( "Manual start: Normal window", scanner_Window, true);

				checkResourceLow    =	new Checkbox ( "Low", resourceUsage, true);
				checkResourceNormal        =	new Checkbox ( "Normal", resourceUsage, false);
				
				scannerWindowGroup.add(checkAutoHidden);
				scannerWindowGroup.add(checkAutoCleaning);
				scannerWindowGroup.add(checkAutoScanning);
				scannerWindowGroup.add(checkManual);
				resourceGroup.add(checkResourceLow);
				resourceGroup.add(checkResourceNormal);

				this.add (scannerWindowGroup);
				this.add (resourceGroup);
				this.setName("Options"); 
				

		}
		
		/**
		 * Defaults are a manual start with a normal window and low resource use.
		 */
		public void reset(int defol){
		System.out.println("resetting Options...");

		//scanner window (See also, below)

		checkAutoHidden.setState(false);

		checkAutoCleaning.setState(false);
		checkAutoScanning.setState(false);

		checkManual.setState(true);

		//resource usage

		checkResourceLow.setState(true);
		checkResourceNormal.setState(false);

		
		}
		
		/**
		 * Maps the "Options" block onto the radios. Each automatic box is set true only for its
		 * show-mode and start-action pair, and when none matches, checkManual stays selected from
		 * reset. If several match, the last one set wins: a minimized block with both start flags
		 * ends with checkAutoScanning selected.
		 */
		public void openFile ( File f, InputStream is ) {

			// update this page... and saves the reference blocks
			NDFFile myNdf = new NDFFile( 0, f.getAbsolutePath());
			OptionBlock u = new OptionBlock();
			int access = 0;
			try {
				this.reset(0);
				byte [] myByteArray = myNdf.readBlock ("Options",access);
				u.readExternal (new NDFInputStream ( new ByteArrayInputStream(myByteArray)));
				// get the option Block now...

				// sets this page.....
				//scanner window
				checkAutoHidden.setState ( u.isHidden() && u.isStartCleaning() );
				checkAutoCleaning.setState ( u.isMinimized() && u.isStartCleaning());
				checkAutoScanning.setState( u.isMinimized()&& u.isStartScanning());
				// resource usage
				checkResourceLow.setState ( u.isBackground() );
				checkResourceNormal.setState ( !u.isBackground() );
			}
			catch ( ClassNotFoundException ce ){
				System.out.println("Fatal error: Class Not Found");
			}
			catch ( BlockNotFoundException be ){
				System.out.println("Fatal error: Block not found");				
			}
			catch ( IOException ioe ){
				System.out.println(ioe); 				
			}


			myBlock = u;

		}

		/**
		 * Each selected radio sets its show mode and start action on a fresh block. Normal
		 * resource use calls no setter, so the background flag stays as OptionBlock's constructor
		 * leaves it. validFlags is fixed at 7.
		 */
		OptionBlock getValues (){
			OptionBlock s = new OptionBlock();
			s.validFlags = 7;
			//scanner window (See also, below)
			if ( checkAutoHidden.getState() ) {
				s.setHidden(); s.setStartCleaning();
			}
			if ( checkAutoCleaning.getState() ) {
				s.setMinimized(); s.setStartCleaning();
			}
			if ( checkAutoScanning.getState() ) {
				s.setMinimized(); s.setStartScanning();
			}
			if ( checkManual.getState() ) {
				s.setManual();
			}
			//resource usage
			if ( checkResourceLow.getState() ) 
				s.setBackGround();
			return s;
		}
		
		/**
		 * A page never loaded or saved counts as modified. Otherwise the auto mode, flags and show
		 * mode of the rebuilt and reference blocks are compared, and the first difference returns
		 * true.
		 */
		public boolean getModified(){
			if (myBlock == null){
				return true;
			}
			OptionBlock s;
			s = getValues();
			if ( s.m_nAutoMode != myBlock.m_nAutoMode){
				System.out.println("option: aoutomode different");
				return true;
			}
			if ( s.m_nFlags != myBlock.m_nFlags){
				System.out.println("option: flags different");
				return true;
			}

			if ( s.m_nShowMode != myBlock.m_nShowMode){
				System.out.println("option: show mode different");
				return true;
			}
			System.out.println("option: NOT different");
			return false;
		}
		/**
		 * Uses the same write and create-then-retry sequence as the other pages, under the name
		 * "Options", and myBlock changes only after a successful write.
		 */
		public void saveFile ( File f, OutputStream os ) {
			// update this page.. and saves the reference blocks
			NDFFile myNdf = new NDFFile( 0, f.getAbsolutePath());
			OptionBlock opt;
			opt = getValues();
			int access = NvcteBlock.ACCESS_READWRITE;
			ByteArrayOutputStream out = new ByteArrayOutputStream(opt.getSize());
			
			NSystem.log(f.getAbsolutePath() );
			
			try { 
				NSystem.log("starting writing option.....");
				opt.writeExternal ( new NDFOutputStream(out));
				myNdf.writeBlock ( "Options", access, out.toByteArray());
			}
			catch ( FileNotFoundException fe ){
				// create File
				try {
					myNdf.createFile(1);
					// rewrite stream
					myNdf.writeBlock ( "Options",access, out.toByteArray());
				}
				catch (IOException e){
					System.out.println("Unable to create file "+f.getAbsolutePath()); 
					return;
				}
			}
			catch (IOException e) { 
				System.out.println("Exception on file "+f.getAbsolutePath());
				return;
			}
			myBlock = opt;
		}
		/* ------------------------------------------------------------
        i n s t a n c e  v a r i a b l e s
        ------------------------------------------------------------ */
        
        private Nvcte1 owner;		
		OptionBlock myBlock;
		GroupBoxPanel scannerWindowGroup;
		GroupBoxPanel resourceGroup;
		CheckboxGroup scanner_Window;
		CheckboxGroup resourceUsage;
		Checkbox checkAutoHidden,
			checkAutoCleaning,
			checkAutoScanning,
			checkManual,
			checkResourceLow, 
			checkResourceNormal;
				
	}

	//SchedulePage
	static class SchedulePage extends NPage implements ItemListener
	{
		/**
		 * Builds the controls and disables all of them except the Scheduled task box.
		 * setEnabled(false) must come after every control it touches has been assigned, or it
		 * would fail on a null field.
		 */
		public SchedulePage (Nvcte1 owner)
		{
			super (new LeftSideLayout(0,5,true));

			this.owner = owner;
			checkScheduledtask= new Checkbox ("Scheduled task",false);
			frequencyGroup = new GroupBoxPanel ( "Frequency", new LeftSideLayout(0,5,false));
			startdateGroup = new GroupBoxPanel ( "Start date/time", new LeftSideLayout(0,5,false));
			frequencyCheckBoxGroup = new CheckboxGroup();
			checkOnce = new Checkbox ( "Once", frequencyCheckBoxGroup, true);
			checkHourly = new Checkbox ( "Hourly", frequencyCheckBoxGroup, false);
			checkEveryDay = new Checkbox ( "Every day", frequencyCheckBoxGroup, false);
			checkEveryWeek = new Checkbox ( "Every week", frequencyCheckBoxGroup, false);
			checkEveryMonth = new Checkbox ( "Every Month", frequencyCheckBoxGroup, false);
			m_Timepanel = new TimePanel();
			UTCCheck = new Checkbox ( "Universal Time Constant (UTC)",false);

			setEnabled(false);


			checkScheduledtask.addItemListener(this);



			this.add (checkScheduledtask);
			frequencyGroup.add(checkOnce);
			frequencyGroup.add(checkHourly);
			frequencyGroup.add(checkEveryDay);
			frequencyGroup.add(checkEveryWeek);
			frequencyGroup.add(checkEveryMonth);
			startdateGroup.add(UTCCheck);
			startdateGroup.add(m_Timepanel);

			
			this.add(frequencyGroup);
			this.add(startdateGroup);
			this.setName("Schedule");
		}
		/**
		 * Overrides setEnabled without calling super, so the page itself and checkScheduledtask
		 * stay enabled. That box is the only way to turn the other controls back on.
		 */
		public void setEnabled(boolean bEnable){
            startdateGroup.setEnabled(bEnable);
            frequencyGroup.setEnabled(bEnable);
            UTCCheck.setEnabled(bEnable);
            checkEveryDay.setEnabled(bEnable);
            checkEveryMonth.setEnabled(bEnable);
            checkEveryWeek.setEnabled(bEnable);
            checkHourly.setEnabled(bEnable);
            checkOnce.setEnabled(bEnable);
            m_Timepanel.setEnabled(bEnable);
        }
        
		
		/**
		 * Only checkScheduledtask registers this listener, so the frequency and date controls
		 * follow its state.
		 */
		public void itemStateChanged( ItemEvent e)
		{
			setEnabled ( checkScheduledtask.getState() );

			
		}
		/**
		 * Defaults are unscheduled, Once, a reset time panel, local time and disabled controls.
		 */
		public void reset(int defol){
			checkScheduledtask.setState(false);
			checkOnce.setState(true);
			m_Timepanel.reset();
			UTCCheck.setState(false);
			setEnabled(false);
		}
		
		/**
		 * Reads the "Schedule" block. The mode picks one frequency radio, isScheduled drives both
		 * the box and the enabled state, and the UTC settings are the inverse of the local-time
		 * flag. The next run time is passed with true, the same argument getValues uses when
		 * reading it back.
		 */
		public void openFile ( File f, InputStream is ) {

			// update this page.... and saves the reference blocks
			NDFFile myNdf = new NDFFile( 0, f.getAbsolutePath());
			ScheduleBlock u = new ScheduleBlock();
			int access = 0;
			try {
				this.reset(0);
				byte [] myByteArray = myNdf.readBlock ("Schedule",access);
				u.readExternal (new NDFInputStream ( new ByteArrayInputStream(myByteArray)));
				
                checkOnce.setState(false);
                checkEveryDay.setState(false);
                checkEveryWeek.setState(false);
                checkEveryMonth.setState(false);
                         
                // The mode is compared with the five constants one by one, so a mode that matches
                // none of them selects no new radio here.
                int nMode = u.getScheduleMode();
                if (nMode == ScheduleBlock.MODE_ONCE)    checkOnce.setState(true);
                if (nMode == ScheduleBlock.MODE_HOURLY) checkHourly.setState(true);            
                if (nMode == ScheduleBlock.MODE_DAILY)    checkEveryDay.setState(true);
                if (nMode == ScheduleBlock.MODE_WEEKLY)    checkEveryWeek.setState(true);
                if (nMode == ScheduleBlock.MODE_MONTHLY)  checkEveryMonth.setState(true);
            
               checkScheduledtask.setState(u.isScheduled());
               setEnabled(u.isScheduled());
               // The time panel's UTC flag and the UTC box both take the inverse of isLocalTime,
               // so they agree after loading.
               m_Timepanel.setUTCFlag(!u.isLocalTime());
               UTCCheck.setState(!u.isLocalTime());  
			   m_Timepanel.setTimeAsSeconds(u.getTimeNext(),true);

			}
			catch ( ClassNotFoundException ce ){
				System.out.println("Fatal error: Class Not Found");
			}
			catch ( BlockNotFoundException be ){
				System.out.println("Fatal error: Block not found");				
			}
			catch ( IOException ioe ){
				System.out.println(ioe); 				
			}

			myBlock = u;

		}

		/**
		 * A scheduled task gets validFlags 11 and the selected frequency. An unscheduled one gets
		 * validFlags 3 and MODE_NEVER, whatever radio is selected. In both cases the next run time
		 * comes from the panel and the previous run time is set to zero.
		 */
		ScheduleBlock getValues (){

			ScheduleBlock b = new ScheduleBlock();

			b.setLocalTime( ! UTCCheck.getState() );
			if ( checkScheduledtask.getState() ) {
				b.validFlags = 11;
				b.setScheduled(true);
				// These radios share frequencyCheckBoxGroup, so at most one of them is selected
				// and at most one setScheduleMode call runs.
				if ( checkHourly.getState() ) b.setScheduleMode ( ScheduleBlock.MODE_HOURLY);
                if ( checkEveryDay.getState() ) b.setScheduleMode ( ScheduleBlock.MODE_DAILY);
                if ( checkEveryWeek.getState() ) b.setScheduleMode ( ScheduleBlock.MODE_WEEKLY);
                if ( checkEveryMonth.getState()) b.setScheduleMode ( ScheduleBlock.MODE_MONTHLY);
                if ( checkOnce.getState() ) b.setScheduleMode ( ScheduleBlock.MODE_ONCE);    
            }

            else {
				b.setScheduled(false);
				b.validFlags = 3;
				b.setScheduleMode ( ScheduleBlock.MODE_NEVER);    
			}
			
			// The value from getTimeAsSeconds is narrowed to int, and the true argument matches
			// the one openFile passes to setTimeAsSeconds.
			b.setTimeNext ( (int) this.m_Timepanel.getTimeAsSeconds (true));
			b.setTimePrev ( 0);
			
			return b;

		}
		
		/**
		 * A page never loaded or saved counts as modified. Otherwise the first field that differs
		 * returns true and logs which field it was.
		 */
		public boolean getModified(){
			if (myBlock == null){
				return true;
			}
			ScheduleBlock s;
			s = getValues();
			// Only mode, UTC flag, interval and next run time are compared.
			if ( s.getScheduleMode() != myBlock.getScheduleMode()){
				System.out.println("schedule: schedule mode different");
				return true;
			}
			if ( s.isLocalTime() != myBlock.isLocalTime()){
				System.out.println("schedule: UTC flag different");
				return true;
			}
			if ( s.getInterval() != myBlock.getInterval()){
				System.out.println("schedule: interval different");
				return true;
			}
			if ( s.getTimeNext() != myBlock.getTimeNext()){
				System.out.println("schedule: TimeNext different");
				return true;
			}
			System.out.println("schedule: NOT different");
			return false;
		}
		/**
		 * Uses the same write and create-then-retry sequence as the other pages, under the name
		 * "Schedule".
		 */
		public void saveFile ( File f, OutputStream os ) {
			// update this page.....and saves the reference blocks
			NDFFile myNdf = new NDFFile( 0, f.getAbsolutePath());
			ScheduleBlock s;
			s = getValues();
			int access = NvcteBlock.ACCESS_READWRITE;
			ByteArrayOutputStream out = new ByteArrayOutputStream(s.getSize());
			

			NSystem.log(f.getAbsolutePath() );
			
			try {
				NSystem.log("starting writing schedule.....");
				s.writeExternal ( new NDFOutputStream(out));
				myNdf.writeBlock ( "Schedule",access, out.toByteArray());
				NSystem.log("schedule block written..?");
			}
			catch ( FileNotFoundException fe ){
				// create File
				try {
					myNdf.createFile(1);
					// rewrite stream
					myNdf.writeBlock ( "Schedule",access, out.toByteArray());
				}
				catch (IOException e){
					System.out.println("Unable to create file "+f.getAbsolutePath()); 
					return;
				}
			}
			catch (IOException e) { 
				System.out.println("Exception on file "+f.getAbsolutePath());
				return;
			}
			myBlock = s;
		}
		/* ------------------------------------------------------------
        i n s t a n c e  v a r i a b l e s
        ------------------------------------------------------------ */
        
        private Nvcte1 owner;		
		/**
		 * Holds the reference block from the last load or successful save, which getModified
		 * compares against.
		 */
		ScheduleBlock myBlock;

		Checkbox checkScheduledtask;
		GroupBoxPanel      frequencyGroup;
		GroupBoxPanel startdateGroup;
		CheckboxGroup frequencyCheckBoxGroup;
		Checkbox checkOnce;
		Checkbox checkHourly;
		Checkbox checkEveryDay;
		Checkbox checkEveryWeek;
		Checkbox checkEveryMonth;
		TimePanel m_Timepanel;

		Checkbox UTCCheck ;
    }    


	/**
	 * Sets the plug-in's display name, split over two lines by the newline, and its icon file
	 * name.
	 */
	public Nvcte1()
    {
		this.setName("Common\nsettings");
		this.setIconFile("Common_settings.gif");
		
    }

	static String iconPath = "..\\java\\norman\\nvcte\\icons";	
	static String dirPath = "/";
	    					
    /**
     * Indexes 0 to 3 each return a freshly built target, general, options or schedule page, and
     * any other index returns null. Building a new TargetPage also replaces the shared static
     * tree.
     */
    public NPage createPage ( int page )
    {
        switch ( page ) {

            case 0: return new TargetPage(this);
			case 1: return new GeneralPage( this );
			case 2: return new OptionsPanel( this );
			case 3: return new SchedulePage(this );
       }
       return null;
    }
    

    public int getPluginType()
    {
        return 2;
    }
    
    
    public int getLoadOrder()
    {
		return 1;
    }


    /**
     * Matches the four indexes that createPage handles.
     */
    public int getNumberOfPages()
    {
		return 4;   
    }

}
