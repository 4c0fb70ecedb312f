/**
* Observer interface for receiving searching Progress.
*
*/

public interface Progress
{
/**
* User-defined callback method, called as the search advances.
*
* @param i current search step.
*/
public void Searching(int i);
}
