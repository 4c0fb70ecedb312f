import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

 /**
 * Main functions used for decode, initial
 * dataset and internal system functions.
 *
 */
 
 public class Wait {
 private KPDecoder kp;
 private int tIndex,pIndex;
 
 /**
  * Counts '#' separators plus one, less one for a trailing '#': "a#b#c" gives 3 and "a#b#" gives
  * 2.
  */
 public int GetPageCount(int tIndex){
 kp = new KPDecoder();
 String text = kp.GetFileStream("E-Book/"+tIndex+".kp",true);
 int start=-1;
 int pages=0;
 
  do{
  start++;
  start = text.indexOf("#",start);
  pages++;
  }while(start != -1);
  if (text.endsWith("#")) pages--;
  return pages;
 }
 
 /**
  * Returns page pIndex, counted from 1, or null when there are fewer pages. For "a#b#c", pIndex 2
  * gives "b" and pIndex 3 gives "c".
  */
 private String GetTitlePages(int tIndex,int pIndex){
 kp = new KPDecoder();
 String text = kp.GetFileStream("E-Book/"+tIndex+".kp",true);
 String page = null;
 
 int start=-1;
 int ofs=0;
 int count=0;
 
  do{
  start++;
  ofs=start;
  start = text.indexOf("#",start);
  count++;
  }while((count != pIndex)&(start != -1));
  
  if (count<pIndex) return null; //Page Not Found
  if (start < 0){ //Last Page
  	if (ofs > 0)
   	page = text.substring(ofs,text.length());
   	else
    if (count == 1) page = text;
  	}
  	else{ //Not Last Page
   	page = text.substring(ofs,start);
  }
  return page;
 }
 
 public boolean SetPage(Form f,int tIndex,int pIndex){
 String page = GetTitlePages(tIndex,pIndex);
 // The form is left untouched when the page is not found.
 if (page != null)
 {
 f.deleteAll();
 f.append(page);
 return true;
  }
  return false;
 }
 
 /**
  * Number of 100-entry list pages, at least 1: 250 gives 3, 100 gives 1.
  */
 public int CalculateListIndex(int len){ //Calculate List indexer ret:pages
 int pageIndex=1;
 
 if (len > 100)
 {
  pageIndex = len/100; //Work only with int
  if (pageIndex*100 < len) pageIndex++;
 }

 return pageIndex;
 }
 
 /**
  * Returns line tIndex, counted from 1, of title.kp, where lines end in CRLF; null for tIndex
  * below 1. With fewer lines, the last CRLF-ended line is returned.
  */
 public String GetTitleName(int tIndex,boolean decode){
 kp = new KPDecoder();
 String txt = null;
 String titles;

 titles = kp.GetFileStream("E-Book/title.kp",decode);
 int ptr2=0,vi2=0;
 
 for(int i=0; i<tIndex; i++){
  ptr2 = titles.indexOf("\r\n",ptr2);

  if (ptr2 == -1)
  	break;
  txt = titles.substring(vi2,ptr2);
  ptr2 += 2;
  vi2 = ptr2;
 }
 

 return txt;

 }
 
 /**
  * Shows list page cm, counted from 1: up to 100 CRLF-ended titles from entry (cm-1)*100+1. The
  * title shows the first and last entry numbers, 101 and 150 for cm 2 of 150 titles.
  */
 public int BuildTitleList(List l,int len,int cm,Image sp){ //cm = current list page
 int Pages = CalculateListIndex(len);
 int ptr=0,cur=1,vi2=0;

 kp = new KPDecoder();
 String titles = kp.GetFileStream("E-Book/title.kp",true);

 l.deleteAll();
while(true){
ptr = titles.indexOf("\r\n",ptr);
if( (ptr == -1)|(l.size() == 100) )
{
l.setTitle("از "+((cm-1)*100+1)+" تا "+(((cm-1)*100)+l.size()));
 return Pages;
}
 if(cur>(cm-1)*100)
 {
 l.append(titles.substring(vi2,ptr),sp);
 }
 ptr += 2;
 vi2 = ptr;
 cur++;
}
}


public boolean AboutExist(){
kp = new KPDecoder();
String stream = kp.GetFileStream("E-Book/about.bin",true);

if (stream != null)
return true;
else
return false;
}

public void LoadAbout(Form f){
kp = new KPDecoder();
f.append(kp.GetFileStream("E-Book/about.bin",true));
}

public void LoadHelp(Form f){
kp = new KPDecoder();
String stream = kp.GetFileStream("E-Book/help.bin",true);

stream += "\nWebsite: http://publisher.example";
stream += "\nE-Mail: info@publisher.example";
f.append(stream);
}

public void Searching(Progress p,List l,boolean insearch,
int len,int validmax,String srchtext,Image sp){
if (insearch)
{
SearchingInContext(p,l,len,validmax,srchtext,sp);
return;
}

kp = new KPDecoder();
String titles = null;
int ind,max;
int ptr=0,cur=1,vi2=0,vi=0;
String title;

//Search in Title
titles = kp.GetFileStream("E-Book/title.kp",true);
max = 0;
l.deleteAll();

// Checks at most len titles and keeps at most validmax matches, each prefixed with its line
// number.
while(vi < len)
{
ptr = titles.indexOf("\r\n",ptr);

if( (ptr == -1) ) break;
title = titles.substring(vi2,ptr);

ind = title.indexOf(srchtext);

if (ind != -1)
{
l.append(cur+"\\ "+title,sp);
max++;
if (max == validmax) break;
}

ptr += 2;
vi2 = ptr;
cur++;
p.Searching(vi++);

} //while(vi < len)
p.Searching(len);
}

private void SearchingInContext(Progress p,List l,int len,int validmax,String srchtext,Image sp){
//------------------ local vars ------------------//
int cur=1;
String text = null;
int ptr=-1,ptr2=0;
int max = 0;
String page;
int ptr3 = 0;
boolean lastPage = false;
int cut=0;
int title=1;
//------------------------------------------------//
kp = new KPDecoder();
l.deleteAll();

 while(title<len+1)
 {
 text = kp.GetFileStream("E-Book/"+title+".kp",true);
  // A title's pages are the '#'-separated pieces of its file, counted from 1 in cur. A file with no
  // '#' is searched once as one page, and the next pass reaches the break.
  do{
  ptr++;
  ptr2 = ptr;
  ptr = text.indexOf("#",ptr);

  if (ptr == -1) {
  	if (ptr2 > 0){
   	page = text.substring(ptr2,text.length()); //Last Page
   	lastPage = true;
  	}
  	else
  	if (cur == 1)
  	page = text; //File without page marks
  	else
   	break;
  }
  else //Not Last Page
   page = text.substring(ptr2,ptr);



  ptr3 = page.indexOf(srchtext,0);

  if (ptr3 != -1) //Find Text
  {
  		// The snippet runs from the match to the first space at least 10 chars past its end when
  		// more than 15 chars follow. A match at 5 of length 4 in a 40-char page searches for a
  		// space from 19.
  		if (((page.length()-(ptr3+srchtext.length()))>15))
  		cut = page.indexOf(' ',((ptr3+srchtext.length())+10)); //Cut at the first space 10 chars after the match
  		else
  		cut = page.length();
  		if (cut == -1) cut = page.length();
  		
   l.append(title+"\\"+cur+" "+page.substring(ptr3,cut)+"...",sp);
   max++; //Max Validator
   // Returning here skips the final progress call with len.
   if (max == validmax)
   return;
  }
 cur++;
 }while((!lastPage));
 p.Searching(title++); //Inc Refresh
 cur=1; ptr = -1;
 ptr2=0; lastPage = false;
}
p.Searching(len);
return;
}

public boolean RMSConfigExist(){
	try{
	RecordStore rm = RecordStore.openRecordStore("Config",false);
	rm.closeRecordStore();
	return true;
	}catch(Exception err){}
	return false;
}

public void ReadListRMSConfig(List l,Image sp){
RecordStore rm=null;
try{
rm = RecordStore.openRecordStore("Config",false);
	// Record ids are read as 1 to getNumRecords(); entries starting with "!" are not listed.
	for (int u=0; u<rm.getNumRecords(); u++){
	byte[] inputData = rm.getRecord(u+1);
	String inp = new String(inputData,0,inputData.length);

	if (!(inp.startsWith("!")))
	l.append(KPDecoder.DecodeStream(inp),sp);

	}
	rm.closeRecordStore();
}catch(Exception e){System.out.println("Config data base not found!");}
} //readListRMS


public void ClearListRMSConfig(List l){
	try{
		RecordStore.deleteRecordStore("Config");
		l.deleteAll();
	}catch(Exception err){}
}

public void SetHoldPosition(int tIndex,int pIndex){
this.tIndex = tIndex;
this.pIndex = pIndex;
}

/**
 * True only when both positions are above 0.
 */
public boolean GetHoldPosition(){
	if ((tIndex > 0)&(pIndex > 0))
	return true;
	else
	return false;
}

public boolean WriteRMSConfig(){
// The title is stored undecoded; ReadListRMSConfig decodes it when listing.
String input = tIndex+"\\"+pIndex+" "+GetTitleName(tIndex,false);

RecordStore rm=null;
try{
rm = RecordStore.openRecordStore("Config",true);

// With n records over 9, record n-9 becomes "!" before the add: at 10 records, record 1 is hidden
// and record 11 is added, leaving ten visible.
if(rm.getNumRecords() > 9){ //Mark the oldest entry as removed
	byte[] input2 = "!".getBytes();
	rm.setRecord(rm.getNumRecords()-9,input2,0,input2.length);
}

byte[] inputData = input.getBytes(); //String to bytes
rm.addRecord(inputData,0,inputData.length);
rm.closeRecordStore();
return true;
}catch(Exception err){System.out.println(err.getMessage());
	// A failed add or set leaves the store open; close it so it can still be deleted.
	try{ if(rm!=null) rm.closeRecordStore(); }catch(Exception e){}
	return false;}
}
}
