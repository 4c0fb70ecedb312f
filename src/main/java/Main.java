/*
 * A MIDlet e-book reader that shows a timed splash screen, then a main menu from which the user
 * resumes a stored reading position, browses titles, searches, or opens the about and help pages.
 * Screens and commands are created lazily by the get_ methods. commandAction routes each command
 * by comparing the current screen against those fields. Slow work (building a page of the title
 * list, loading a text page, searching) runs as a task inside one of three WaitScreens, each of
 * which then shows TitleList, TextView or Result. The position fields titleIndex, pageIndex,
 * pageCount and listIndex are shared by the handlers and tasks, and every book lookup goes through
 * the Wait object created in startApp.
 */
import Componet.SplashScreen;
import Componet.Task.Executable;
import Componet.Task.SimpleCancellableTask;
import Componet.WaitScreen;

import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Passes itself to wait.Searching as the Progress argument, and Searching(int) at the bottom of
 * the class pushes the reported value onto WaitScreen3.
 */
public class Main extends MIDlet implements CommandListener, Progress {

    /**
     * Null until startApp creates it; get_MainList dereferences it, so it must exist before
     * initialize builds the splash and, through it, the main list.
     */
    private Wait wait;
    //---count---
    private int titleCount;
    /**
     * 1-based number of the title being shown or about to be loaded; valid values run from 1 to
     * titleCount, which is read from the COUNT-TITLE application property.
     */
    private int titleIndex = 1;
    /**
     * Page count of the current title, with 0 meaning not fetched yet; ReadBookPage fetches it
     * only while it is below 1, and every title change resets it to 0.
     */
    private int pageCount;
    private int pageIndex = 1;
    /**
     * Number of title-list pages, as returned by wait.BuildTitleList for the current listIndex.
     */
    private int listCount;
    /**
     * 1-based page of TitleList; the arithmetic in CalculateTitleIndex puts 100 titles on each
     * page.
     */
    private int listIndex = 1;
    /**
     * Page count of the title typed into GoPage, used there to range-check the typed page.
     */
    private int maxPages;
    /**
     * Each task is built once and bound to one WaitScreen, so every run of that screen repeats the
     * same Executable.
     */
    private SimpleCancellableTask listTask, pageTask, searchTask;

    public Main() {
    }

    /**
     * Initialize the application.
     */
    private void initialize() {
        // The splash's next displayable is MainList, so building the splash also builds the main
        // menu, which queries wait.
        Display.getDisplay(this).setCurrent(get_Splash());
    }

    /**
     * Called by the system to indicate that a command has been invoked on a
     * particular displayable.
     */
    public void commandAction(Command command, Displayable displayable) {
        // Screens are matched by identity against the lazily created fields; a screen that has
        // never been built is still null and so cannot match.
        if (displayable == About) {
            if (command == backBtn) {
                //About -> MainList
                Display.getDisplay(this).setCurrent(get_MainList());
                // The form is emptied after leaving it so that wait.LoadAbout fills it again on
                // the next visit from MainList.
                get_About().deleteAll();
            }
        } else if (displayable == GoPage) {
            if (command == backBtn) {
                //GoPage -> TextView
                Display.getDisplay(this).setCurrent(get_TextView());
            } else if (command == goBtn) {
                // GotoAction returns false when the input is rejected (GoPage stays up with a
                // message) or when the target is the page already shown (it has already switched
                // to TextView), so no page load starts.
                if (!GotoAction()) {
                    return;
                }
                //GoPage -> WaitScreen
                Display.getDisplay(this).setCurrent(get_WaitScreen1());
            }
        } else if (displayable == Help) {
            if (command == backBtn) {
                //Help -> MainList
                Display.getDisplay(this).setCurrent(get_MainList());
                get_Help().deleteAll();
            }
        } else if (displayable == Input) {
            if (command == backBtn) {
                //InputInterface -> SearchSetting
                get_Input().reset();
                Display.getDisplay(this).setCurrent(get_SearchSetting());
            } else if (command == search) {
                // A search needs at least three characters; shorter input leaves Input on screen
                // with a message in its context area.
                if (get_Input().length() < 3) {
                    get_Input().setContextInfo("حداقل ورودي سه حرف مي باشد");
                } else {
                    //InputInterface -> WaitScreen
                    Display.getDisplay(this).setCurrent(get_WaitScreen3());
                    // The maximum is the number of titles, the scale against which values arriving
                    // through Searching are measured.
                    get_WaitScreen3().setMaximum(titleCount);
                }
            }
        } else if (displayable == MainList) {
            if (command == okBtn) {
                String selection;
                try {
                    // With an empty list getSelectedIndex returns -1 and getString throws
                    // IndexOutOfBoundsException, so selection becomes null and the command does
                    // nothing.
                    selection = get_MainList().getString(get_MainList().getSelectedIndex());
                } catch (IndexOutOfBoundsException ex) {
                    selection = null;
                }
                if (selection != null) {
                    // Entries are matched by text, not index, because get_MainList may have
                    // deleted some entries and shifted the rest.
                    if (selection.equals("بازيابي مطالعه")) {
                        // Fills Recent from the stored configuration with the img7 icon and
                        // preselects its last row.
                        wait.ReadListRMSConfig(get_Recent(), get_img7());
                        get_Recent().setSelectedIndex(get_Recent().size() - 1, true);
                        //MainList -> Recent
                        Display.getDisplay(this).setCurrent(get_Recent());

                    } else if (selection.equals("مطالعه كتاب")) {
                        // Reading from the start means list page 1 and title 1; WaitScreen2 then
                        // builds that page of TitleList.
                        listIndex = 1;
                        //MainList -> WaitScreen
                        titleIndex = 1;
                        Display.getDisplay(this).setCurrent(get_WaitScreen2());
                    } else if (selection.equals("جستجو در كتاب")) {
                        //MainList -> SearchSetting
                        Display.getDisplay(this).setCurrent(get_SearchSetting());
                    } else if (selection.equals("درباره كتاب")) {
                        wait.LoadAbout(get_About());
                        //MainList -> About
                        Display.getDisplay(this).setCurrent(get_About());
                    } else if (selection.equals("راهنماي كار")) {
                        wait.LoadHelp(get_Help());
                        //MainList -> Help
                        Display.getDisplay(this).setCurrent(get_Help());
                    } else if (selection.equals("بستن كتاب")) {
                        // destroyApp stores a held reading position, if there is one, before
                        // notifyDestroyed ends the MIDlet.
                        Display.getDisplay(this).setCurrent(null);
                        destroyApp(true);
                        notifyDestroyed();

                    }
                }
            }
        } else if (displayable == Recent) {
            if (command == backBtn) {
                //Recent -> MainList
                Display.getDisplay(this).setCurrent(get_MainList());
                // Emptying Recent matters beyond this screen: TextView's back command returns to
                // Recent only while it has rows.
                get_Recent().deleteAll();
            } else if (command == clear) {
                // Clears the stored list and resets the held position to 0,0, then drops MainList
                // entry 0, the slot that the stored-list entry occupies when present.
                wait.ClearListRMSConfig(get_Recent());
                wait.SetHoldPosition(0, 0);
                get_MainList().delete(0);
                get_MainList().setSelectedIndex(0, true);
                Display.getDisplay(this).setCurrent(get_MainList());
            } else if (command == okBtn) {
                // Recent rows are parsed with isShort true, so a row beginning "12\3 " sets
                // titleIndex 12 and pageIndex 3 before the page task runs.
                GetContextIndex(Recent.getString(Recent.getSelectedIndex()), true);
                //Recent -> WaitScreen
                Display.getDisplay(this).setCurrent(get_WaitScreen1());
            }
        } else if (displayable == Result) {
            if (command == backBtn) {
                //Result -> InputInterface
                Display.getDisplay(this).setCurrent(get_Input());
                // Result is emptied so that TextView's back command no longer returns here.
                get_Result().deleteAll();
            } else if (command == okBtn) {
                boolean isShort = false;
                // Any search path other than the first option makes GetContextIndex take a page
                // number from the row as well as the title.
                if (chPath.getSelectedIndex() != 0) {
                    isShort = true;
                }
                GetContextIndex(get_Result().getString(get_Result().getSelectedIndex()), isShort);
                //Result -> WaitScreen
                Display.getDisplay(this).setCurrent(get_WaitScreen1());
            }
        } else if (displayable == SearchSetting) {
            if (command == backBtn) {
                //SearchSetting -> MainList
                Display.getDisplay(this).setCurrent(get_MainList());
            } else if (command == goBtn) {
                get_Input().setContextImage(get_searchImg());
                get_Input().startAnimate();
                //SearchSetting -> InputInterface
                Display.getDisplay(this).setCurrent(get_Input());
            }
        } else if (displayable == TextView) {
            if (command == backBtn) {
                // Back returns to Recent if it has rows, else to Result if it has rows, else to
                // TitleList; the position is then stored with wait.SetHoldPosition.
                if (get_Recent().size() != 0) {
                    //TextView -> Recent
                    Display.getDisplay(this).setCurrent(get_Recent());
                } else if (get_Result().size() != 0) {
                    //TextView -> Result
                    Display.getDisplay(this).setCurrent(get_Result());
                } else {
                    Display.getDisplay(this).setCurrent(get_TitleList());
                }
                wait.SetHoldPosition(titleIndex, pageIndex);
                //reset page index
                pageCount = 0;
                // Resetting pageCount to 0 and pageIndex to 1 makes the next page load fetch a
                // fresh count for whatever title comes next.
                pageIndex = 1;
            } else if (command == gotoBtn) {
                //TextView -> GoPage
                get_titleNum().setString("" + titleIndex);
                // The title field is prefilled with the current title; the page field starts
                // empty.
                get_pageNum().setString("");
                Display.getDisplay(this).setCurrent(get_GoPage());
            } else if (command == nextPage) {
                //next page
                pageIndex++;
                // nextPage is only offered while pageIndex is below pageCount, and prePage only
                // while it is above 1, so the index stays within 1..pageCount.
                Display.getDisplay(this).setCurrent(get_WaitScreen1());
            } else if (command == nextTitle) {
                //next title
                titleIndex++;
                //reset page index
                pageCount = 0;
                // A title change also resets the page fields, so ReadBookPage fetches the new
                // title's count.
                pageIndex = 1;
                Display.getDisplay(this).setCurrent(get_WaitScreen1());
            } else if (command == prePage) {
                //pre page
                pageIndex--;
                Display.getDisplay(this).setCurrent(get_WaitScreen1());
            } else if (command == preTitle) {
                //pre title
                titleIndex--;
                //reset page index
                pageCount = 0;
                pageIndex = 1;
                Display.getDisplay(this).setCurrent(get_WaitScreen1());
            }
        } else if (displayable == TitleList) {
            if (command == backBtn) {
                //TitleList -> MainList
                Display.getDisplay(this).setCurrent(get_MainList());
            } else if (command == nextPage) {
                listIndex++;
                //TitleList -> WaitScreen
                Display.getDisplay(this).setCurrent(get_WaitScreen2());
            } else if (command == okBtn) {
                // Converts the selected row on the current list page into an absolute title number
                // before loading the page.
                CalculateTitleIndex();
                //TitleList -> WaitScreen
                Display.getDisplay(this).setCurrent(get_WaitScreen1());
            } else if (command == prePage) {
                listIndex--;
                //TitleList -> WaitScreen
                Display.getDisplay(this).setCurrent(get_WaitScreen2());
            }
        }
    }
    List MainList;
    Form TextView;
    Command okBtn;
    Command backBtn;
    Command nextPage;
    Command prePage;
    Form About;
    Form Help;
    Image img1;
    Image img2;
    Image img3;
    Image img4;
    Command gotoBtn;
    Form GoPage;
    TextField titleNum;
    Command goBtn;
    List TitleList;
    WaitScreen WaitScreen1;
    Image loading;
    WaitScreen WaitScreen2;
    SplashScreen Splash;
    Image logo;
    Image img5;
    Image img6;
    Command search;
    InputInterface Input;
    WaitScreen WaitScreen3;
    List Result;
    Command nextTitle;
    Command preTitle;
    TextField pageNum;
    Image gotoImg;
    ImageItem gotoLogo;
    StringItem info;
    List Recent;
    Image img7;
    Command clear;
    Form SearchSetting;
    ChoiceGroup chPath;
    ChoiceGroup chMax;
    Image searchImg;
    ChoiceGroup chAdv;

    private List get_MainList() {
        if (MainList == null) {
            // Six entries with icons img7 and img1 to img5; the icon getters return null when an
            // image fails to load.
            MainList = new List("كتاب الكترونیك", List.IMPLICIT, new String[]{"بازيابي مطالعه", "مطالعه كتاب", "جستجو در كتاب", "درباره كتاب", "راهنماي كار", "بستن كتاب"}, new Image[]{get_img7(), get_img1(), get_img2(), get_img3(), get_img4(), get_img5()});
            MainList.setCommandListener(this);
            MainList.setSelectedFlags(new boolean[]{false, false, false, false, false, false});
            MainList.setSelectCommand(get_okBtn());
            MainList.setFitPolicy(List.TEXT_WRAP_DEFAULT);
            // Index 3 is removed before index 0; removing 0 first would shift the entry meant by 3
            // down to 2. The nested get_MainList calls return the list just assigned rather than
            // recursing.
            if (!wait.AboutExist()) {
                get_MainList().delete(3);
            }
            if (!wait.RMSConfigExist()) {
                get_MainList().delete(0);
            }
        }
        return MainList;
    }

    private Form get_TextView() {
        if (TextView == null) {
            // Created with every navigation command; ReadBookPage then adds or removes them to
            // match the current position.
            TextView = new Form(null, new Item[]{});
            TextView.addCommand(get_backBtn());
            TextView.addCommand(get_nextPage());
            TextView.addCommand(get_prePage());
            TextView.addCommand(get_nextTitle());
            TextView.addCommand(get_preTitle());
            TextView.addCommand(get_gotoBtn());
            TextView.setCommandListener(this);
        }
        return TextView;
    }

    private Command get_okBtn() {
        if (okBtn == null) {
            okBtn = new Command("انتخاب", Command.SCREEN, 0);
        }
        return okBtn;
    }

    private Command get_backBtn() {
        if (backBtn == null) {
            // The one back command is shared by every screen; commandAction tells screens apart by
            // the displayable, not by the command.
            backBtn = new Command("بازگشت", Command.BACK, 0);
        }
        return backBtn;
    }

    private Command get_nextPage() {
        if (nextPage == null) {
            nextPage = new Command("صفحه بعد", Command.ITEM, 0);
        }
        return nextPage;
    }

    private Command get_prePage() {
        if (prePage == null) {
            prePage = new Command("صفحه قبل", Command.ITEM, 0);
        }
        return prePage;
    }

    private Form get_About() {
        if (About == null) {
            About = new Form("درباره", new Item[]{});
            About.addCommand(get_backBtn());
            About.setCommandListener(this);
        }
        return About;
    }

    private Form get_Help() {
        if (Help == null) {
            Help = new Form("راهنما", new Item[]{});
            Help.addCommand(get_backBtn());
            Help.setCommandListener(this);
        }
        return Help;
    }

    private Image get_img1() {
        if (img1 == null) {
            try {
                // When loading fails the exception is swallowed, the field stays null, null is
                // returned, and the next call tries to load again.
                img1 = Image.createImage("/Resource/List/ico1.png");
            } catch (java.io.IOException e) {
            }
        }
        return img1;
    }

    private Image get_img2() {
        if (img2 == null) {
            try {
                img2 = Image.createImage("/Resource/List/ico2.png");
            } catch (java.io.IOException e) {
            }
        }
        return img2;
    }

    private Image get_img3() {
        if (img3 == null) {
            try {
                img3 = Image.createImage("/Resource/List/ico3.png");
            } catch (java.io.IOException e) {
            }
        }
        return img3;
    }

    private Image get_img4() {
        if (img4 == null) {
            try {
                img4 = Image.createImage("/Resource/List/ico4.png");
            } catch (java.io.IOException e) {
            }
        }
        return img4;
    }

    private Command get_gotoBtn() {
        if (gotoBtn == null) {
            gotoBtn = new Command("برو به...", Command.SCREEN, 0);
        }
        return gotoBtn;
    }

    private Form get_GoPage() {
        if (GoPage == null) {
            GoPage = new Form("موقعيت جديد را وارد كنيد", new Item[]{get_titleNum(), get_pageNum(), get_info(), get_gotoLogo()});
            GoPage.addCommand(get_backBtn());
            GoPage.addCommand(get_goBtn());
            GoPage.setCommandListener(this);
        }
        return GoPage;
    }

    private TextField get_titleNum() {
        if (titleNum == null) {
            // NUMERIC with a maximum of 4 characters, so at most 9999 can be entered; GotoAction
            // still range-checks the value.
            titleNum = new TextField("شماره عنوان", null, 4, TextField.NUMERIC);
        }
        return titleNum;
    }

    private Command get_goBtn() {
        if (goBtn == null) {
            goBtn = new Command("برو", Command.SCREEN, 1);
        }
        return goBtn;
    }

    private List get_TitleList() {
        if (TitleList == null) {
            TitleList = new List(null, List.IMPLICIT, new String[]{}, new Image[]{});
            TitleList.addCommand(get_backBtn());
            TitleList.addCommand(get_nextPage());
            TitleList.addCommand(get_prePage());
            TitleList.addCommand(get_okBtn());
            TitleList.setCommandListener(this);
            TitleList.setSelectedFlags(new boolean[]{});
            TitleList.setSelectCommand(get_okBtn());
            TitleList.setFitPolicy(List.TEXT_WRAP_ON);
        }
        return TitleList;
    }

    private WaitScreen get_WaitScreen1() {
        if (WaitScreen1 == null) {
            // Reused for every page change: runs pageTask, then shows TextView.
            WaitScreen1 = new WaitScreen(Display.getDisplay(this));
            WaitScreen1.setTask(LoadPageTask());
            WaitScreen1.setImage(get_loading());
            WaitScreen1.setNextDisplayable(get_TextView());
        }
        return WaitScreen1;
    }

    private Image get_loading() {
        if (loading == null) {
            try {
                loading = Image.createImage("/Resource/wait.png");
            } catch (java.io.IOException e) {
            }
        }
        return loading;
    }

    private WaitScreen get_WaitScreen2() {
        if (WaitScreen2 == null) {
            WaitScreen2 = new WaitScreen(Display.getDisplay(this));
            // Runs listTask to build the current page of titles, then shows TitleList.
            WaitScreen2.setTask(LoadListTask());
            WaitScreen2.setImage(get_loading());
            WaitScreen2.setNextDisplayable(get_TitleList());
        }
        return WaitScreen2;
    }

    private SplashScreen get_Splash() {
        if (Splash == null) {
            Splash = new SplashScreen(Display.getDisplay(this));
            // The splash stays for 2000 ms before moving on to MainList.
            Splash.setTimeout(2000);
            Splash.setImage(get_logo());
            Splash.setNextDisplayable(get_MainList());
            Splash.setText("به نام خدا", 0);
        }
        return Splash;
    }

    private Image get_logo() {
        if (logo == null) {
            try {
                logo = Image.createImage("/Resource/splash.png");
            } catch (java.io.IOException ex) {
            }
        }
        return logo;
    }

    private Image get_img5() {
        if (img5 == null) {
            try {
                img5 = Image.createImage("/Resource/List/ico5.png");
            } catch (java.io.IOException e) {
            }
        }
        return img5;
    }

    private Image get_img6() {
        if (img6 == null) {
            try {
                img6 = Image.createImage("/Resource/List/ico6.png");
            } catch (java.io.IOException e) {
            }
        }
        return img6;
    }

    private Command get_search() {
        if (search == null) {
            search = new Command("جستجو", Command.SCREEN, 1);
        }
        return search;
    }

    private InputInterface get_Input() {
        if (Input == null) {
            Input = new InputInterface(null);
            Input.addCommand(get_backBtn());
            Input.addCommand(get_search());
            Input.setCommandListener(this);
            Input.setTitle("جستجو در كتاب");
        }
        return Input;
    }

    private WaitScreen get_WaitScreen3() {
        if (WaitScreen3 == null) {
            WaitScreen3 = new WaitScreen(Display.getDisplay(this));
            WaitScreen3.setTask(SearchTask());
            // Runs searchTask, then shows Result.
            WaitScreen3.setImage(get_loading());
            WaitScreen3.setNextDisplayable(get_Result());
        }
        return WaitScreen3;
    }

    private List get_Result() {
        if (Result == null) {
            Result = new List(null, List.IMPLICIT, new String[]{}, new Image[]{});
            Result.addCommand(get_backBtn());
            Result.addCommand(get_okBtn());
            Result.setCommandListener(this);
            // No select command is set here; StartSearch sets okBtn as the select command only
            // when a search finds rows.
            Result.setSelectedFlags(new boolean[]{});
            Result.setFitPolicy(List.TEXT_WRAP_ON);
        }
        return Result;
    }

    private Command get_nextTitle() {
        if (nextTitle == null) {
            nextTitle = new Command("عنوان بعد", Command.ITEM, 0);
        }
        return nextTitle;
    }

    private Command get_preTitle() {
        if (preTitle == null) {
            preTitle = new Command("عنوان قبل", Command.ITEM, 0);
        }
        return preTitle;
    }

    private TextField get_pageNum() {
        if (pageNum == null) {
            pageNum = new TextField("شماره صفحه", null, 4, TextField.NUMERIC);
        }
        return pageNum;
    }

    private Image get_gotoImg() {
        if (gotoImg == null) {
            try {
                gotoImg = Image.createImage("/Resource/goto.png");
            } catch (java.io.IOException e) {
            }
        }
        return gotoImg;
    }

    private ImageItem get_gotoLogo() {
        if (gotoLogo == null) {
            // Centers the goto image below the input fields of GoPage.
            gotoLogo = new ImageItem(null, get_gotoImg(), ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_2, null);
        }
        return gotoLogo;
    }

    private StringItem get_info() {
        if (info == null) {
            // Starts empty; GotoAction writes validation messages into it and ClearInfo blanks it
            // again.
            info = new StringItem(null, null);
        }
        return info;
    }

    private List get_Recent() {
        if (Recent == null) {
            Recent = new List("ليست مطالعات قبلي", List.IMPLICIT, new String[]{}, new Image[]{});
            Recent.addCommand(get_backBtn());
            Recent.addCommand(get_okBtn());
            Recent.addCommand(get_clear());
            Recent.setCommandListener(this);
            Recent.setSelectedFlags(new boolean[]{});
            Recent.setSelectCommand(get_okBtn());
            Recent.setFitPolicy(List.TEXT_WRAP_ON);
        }
        return Recent;
    }

    private Image get_img7() {
        if (img7 == null) {
            try {
                img7 = Image.createImage("/Resource/List/ico7.png");
            } catch (java.io.IOException e) {
            }
        }
        return img7;
    }

    private Command get_clear() {
        if (clear == null) {
            clear = new Command("حذف همه", Command.SCREEN, 1);
        }
        return clear;
    }

    private Form get_SearchSetting() {
        if (SearchSetting == null) {
            SearchSetting = new Form("اختيارات جستجو", new Item[]{get_chPath(), get_chMax(), get_chAdv()});
            SearchSetting.addCommand(get_backBtn());
            SearchSetting.addCommand(get_goBtn());
            SearchSetting.setCommandListener(this);
        }
        return SearchSetting;
    }

    private ChoiceGroup get_chPath() {
        if (chPath == null) {
            // Exclusive choice of two search paths with the first preselected; both entries use
            // the img2 icon.
            chPath = new ChoiceGroup(" مسير جستجو", ChoiceGroup.EXCLUSIVE, new String[]{"عناوين كتاب", "محتواي كتاب"}, new Image[]{get_img2(), get_img2()});
            chPath.setSelectedFlags(new boolean[]{true, false});
        }
        return chPath;
    }

    private ChoiceGroup get_chMax() {
        if (chMax == null) {
            // Each entry begins with a number followed by a space, which StartSearch parses as the
            // result limit; the second entry (50) is preselected.
            chMax = new ChoiceGroup("پيدا كردن حداكثر", ChoiceGroup.POPUP, new String[]{"100 مورد", "50 مورد", "10 مورد", "5 مورد", "1 مورد"}, new Image[]{get_img6(), get_img6(), get_img6(), get_img6(), get_img6()});
            chMax.setSelectedFlags(new boolean[]{false, true, false, false, false});
        }
        return chMax;
    }

    private Image get_searchImg() {
        if (searchImg == null) {
            try {
                searchImg = Image.createImage("/Resource/search.png");
            } catch (java.io.IOException ex) {
            }
        }
        return searchImg;
    }

    private ChoiceGroup get_chAdv() {
        if (chAdv == null) {
            // A single checkbox, preselected; when it is checked and a search finds nothing,
            // StartSearch clears the input text.
            chAdv = new ChoiceGroup("جستجوي پيشرفته", ChoiceGroup.MULTIPLE, new String[]{"حذف خودكار كلمات ناموجود از فيلد"}, new Image[]{get_img7()});
            chAdv.setSelectedFlags(new boolean[]{true});
            chAdv.setFitPolicy(ChoiceGroup.TEXT_WRAP_ON);
        }
        return chAdv;
    }

    /**
     * Called when MIDlet is started.
     */
    public void startApp() {
        // Resuming after pauseApp keeps the screens and the held position.
        if (wait != null) {
            // A resume after pauseApp finds wait already set and returns without rebuilding
            // anything.
            return;
        }
        wait = new Wait();
        // If the property is missing, getAppProperty returns null and parseInt throws
        // NumberFormatException, so no screen is shown.
        titleCount = Integer.parseInt(getAppProperty("COUNT-TITLE"));
        initialize();
    }

    /**
     * Called when MIDlet has been paused.
     */
    public void pauseApp() {
    }

    /**
     * Called to signal the MIDlet to terminate.
     *
     * @param unconditional if true, then the MIDlet has to be unconditionally
     * terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {
        // Writes the configuration only when wait reports a held position.
        if (wait.GetHoldPosition()) {
            wait.WriteRMSConfig();
        }
    }

    private void MakeList() {
        // BuildTitleList fills TitleList with the titles of list page listIndex and returns the
        // number of list pages; nextPage is offered only before the last page and prePage only
        // after the first.
        listCount = wait.BuildTitleList(get_TitleList(), titleCount, listIndex, get_img6());
        if (listCount > 1) {
            if (listIndex < listCount) {
                get_TitleList().addCommand(nextPage);
            } else {
                get_TitleList().removeCommand(nextPage);
            }
            if (listIndex > 1) {
                get_TitleList().addCommand(prePage);
            } else {
                get_TitleList().removeCommand(prePage);
            }
        } else {
            get_TitleList().removeCommand(nextPage);
            get_TitleList().removeCommand(prePage);
        }
    }

    private void CalculateTitleIndex() {
        // Example: list page 2 with row 4 selected gives (2-1)*100+1 = 101, plus 4, so title 105.
        titleIndex = ((listIndex - 1) * 100) + 1;
        titleIndex += get_TitleList().getSelectedIndex();
    }

    private int CalculateSelectionIndex() {
        // Inverse of CalculateTitleIndex: title 105 on list page 2 gives 105 - 101 = 4, the row to
        // select.
        return (titleIndex - (((listIndex - 1) * 100) + 1));
    }

    private boolean ReadBookPage() {
        // wait.SetPage fills TextView with the content for this title and page; the command
        // updates below only change which navigation commands are offered.
        boolean found = wait.SetPage(get_TextView(), titleIndex, pageIndex);
        // With fewer than two titles the goto command is removed from TextView.
        if (titleCount < 2) {
            get_TextView().removeCommand(gotoBtn);
        }
        if (titleIndex < titleCount) {
            get_TextView().addCommand(nextTitle);
        } else {
            get_TextView().removeCommand(nextTitle);
        }
        if (titleIndex > 1) {
            get_TextView().addCommand(preTitle);
        } else {
            get_TextView().removeCommand(preTitle);
        }
        if (pageCount < 1) {
            // The count is fetched only after a reset to 0, so page turns within one title reuse
            // it, and GotoAction can preset it.
            pageCount = wait.GetPageCount(titleIndex);
        }
        if (pageIndex < pageCount) {
            get_TextView().addCommand(nextPage);
        } else {
            get_TextView().removeCommand(nextPage);
        }
        if (pageIndex > 1) {
            get_TextView().addCommand(prePage);
        } else {
            get_TextView().removeCommand(prePage);
        }
        return found;
    }

    private void StartSearch() {
        int max;
        boolean isShort = false;
        try {
            // Any exception while reading the settings prints its message and returns without
            // searching, leaving Result as it was.
            if (chPath.getSelectedIndex() != 0) {
                isShort = true;
            }
            String value = chMax.getString(chMax.getSelectedIndex());
            // Takes the text before the first space, so an entry beginning "10 " gives a limit of
            // 10.
            max = Integer.parseInt(value.substring(0, value.indexOf(" ")));
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            return;
        }
        // wait.Searching fills Result and receives this MIDlet as its progress callback; the input
        // text is the search term.
        wait.Searching(this, get_Result(), isShort, titleCount, max, get_Input().getText(), get_img2());

        // With results, okBtn becomes the select command and the title shows the row count; with
        // none, okBtn is removed and the title says nothing was found.
        if (get_Result().size() != 0) {
            get_Result().setSelectCommand(okBtn);
            get_Result().setTitle("نتيجه ي جستجو (" + get_Result().size() + ")");
            //Input -> Result
        } else {
            get_Result().removeCommand(okBtn);
            get_Result().setTitle("موردي يافت نشد");
            if (chAdv.isSelected(0)) {
                get_Input().setText("");
            }
        }
    }

    private void GetContextIndex(String value, boolean isShort) {
        if (value != null) {
            if (!isShort) {
                // The string literal is a single backslash, so the title number is the text before
                // the first backslash, and in the other branch the page is the text between it and
                // the first space: "7\12 x" gives title 7, page 12. Without isShort, pageIndex
                // keeps its previous value.
                titleIndex = Integer.parseInt(value.substring(0, value.indexOf("\\")));
            } else {
                titleIndex = Integer.parseInt(value.substring(0, value.indexOf("\\")));
                pageIndex = Integer.parseInt(value.substring(value.indexOf("\\") + 1, value.indexOf(" ")));
            }
        }
    }

    private boolean GotoAction() {
        try {
            // An empty or non-numeric field makes parseInt throw; the catch below shows a generic
            // message and clears both fields.
            int title = Integer.parseInt(titleNum.getString());
            // The title must be within 1..titleCount; on failure both fields are cleared and the
            // message is cleared again after two seconds.
            if (title > titleCount | title < 1) {
                info.setText("حداقل عنوان 1 و حداكثر " + titleCount);
                System.out.println(info.getText());
                ClearInfo();
                titleNum.setString("");
                pageNum.setString("");
                return false;
            }
            boolean sameTitle = false;
            // A new title needs its own page count. The shown title uses the cached pageCount.
            if (title != titleIndex) {
                maxPages = wait.GetPageCount(title);
            } else {
                sameTitle = true;
                maxPages = pageCount;
            }
            int page = Integer.parseInt(pageNum.getString());
            // The page is checked against the count of the requested title: for example, with
            // maxPages 8, a page of 9 or 0 is rejected and only the page field is cleared.
            if (page > maxPages | page < 1) {
                info.setText("حداقل صفحه 1 و حداكثر " + maxPages);
                System.out.println(info.getText());
                ClearInfo();
                pageNum.setString("");
                return false;
            }
            // Asking for the page already shown just returns to TextView, and returning false
            // keeps commandAction from starting a reload.
            if (sameTitle & (page == pageIndex)) {
                Display.getDisplay(this).setCurrent(get_TextView());
                return false;
            }
            // Storing the count here lets ReadBookPage skip fetching it again for the new title.
            // The title changes only now that the page is accepted.
            titleIndex = title;
            pageCount = maxPages;
            pageIndex = page;
            return true;
        } catch (Exception ex) {
            info.setText("مقادير ورودي نامعتبر است");
            System.out.println(info.getText());
            ClearInfo();
            titleNum.setString("");
            pageNum.setString("");
            return false;
        }
    }

    /**
     * Clears the GoPage message after 2 seconds on its own thread, so the event thread can paint it.
     */
    private void ClearInfo() {
        // Each call starts its own thread, which sleeps 2000 ms and then blanks info even if a
        // newer message has arrived in the meantime.
        new Thread() {

            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (Exception ex) {
                }
                info.setText("");
            }
        }.start();
    }

//------------get task-------
    private SimpleCancellableTask LoadListTask() {
        if (listTask == null) {
            listTask = new SimpleCancellableTask();
            listTask.setExecutable(new Executable() {

                public void execute() throws Exception {
                    // The list is built inside the task, so it runs while WaitScreen2 is showing
                    // and before TitleList appears.
                    MakeList();
                }
            });
        }
        return listTask;
    }

    private SimpleCancellableTask LoadPageTask() {
        if (pageTask == null) {
            pageTask = new SimpleCancellableTask();
            pageTask.setExecutable(new Executable() {

                public void execute() throws Exception {
                    String caption;
                    // When TitleList has rows, the list page that holds titleIndex is looked up
                    // through wait and rebuilt if it changed, and the caption is taken from the
                    // selected row; otherwise the title name comes from wait.GetTitleName.
                    if (get_TitleList().size() != 0) {
                        int newIndex = wait.CalculateListIndex(titleIndex);
                        if (newIndex != listIndex) {
                            listIndex = newIndex;
                            MakeList();
                        }
                        get_TitleList().setSelectedIndex(CalculateSelectionIndex(), true);
                        // The caption puts the page number in parentheses before the title, for
                        // example "(3) " followed by the row text.
                        caption = "(" + pageIndex + ") " + get_TitleList().getString(get_TitleList().getSelectedIndex());
                    } else {
                        caption = "(" + pageIndex + ") " + wait.GetTitleName(titleIndex, true);
                    }
                    // The page and its commands are set up before the title is changed, and
                    // WaitScreen1 then shows TextView.
                    ReadBookPage();
                    get_TextView().setTitle(caption);
                }
            });
        }
        return pageTask;
    }

    private SimpleCancellableTask SearchTask() {
        if (searchTask == null) {
            searchTask = new SimpleCancellableTask();
            searchTask.setExecutable(new Executable() {

                public void execute() throws Exception {
                    StartSearch();
                }
            });
        }
        return searchTask;
    }

    /**
     * Progress callback used during wait.Searching: WaitScreen3 takes the value, and its three
     * text lines show a label, the current number of Result rows, and the value followed by a
     * percent sign.
     */
    public void Searching(int value) {
        get_WaitScreen3().setValue(value);
        get_WaitScreen3().setText("يافته ها:", 0);
        get_WaitScreen3().setText(get_Result().size() + "", 1);
        get_WaitScreen3().setText(get_WaitScreen3().getValue() + "%", 2);
    }
}
