/*
 * Returns a subList view of arrays that holds one page of up to 10 items ending at index. When the
 * list is no longer than index, it returns the last page, which may be partial.
 */
package app.util2;

import app.util.AppLog;

import java.util.List;

public abstract class ListPager {

    public static List paginate(List arrays,int index) {

        int pageSize = 10;
        int arrLength=arrays.size();
        int startIndex= 0;
        int endIndex=index;
            if (arrLength > index) {

            // index must be at least 10; e.g. size 25 and index 20 give elements 10 to 19.
            startIndex=index-pageSize;
                AppLog.logInfo("start:"+startIndex+",end:"+endIndex);

            return arrays.subList(startIndex,endIndex);
        } else {
            endIndex=arrLength;
            // E.g. size 23 gives 20..23, size 20 gives 10..20, and size 7 gives 0..7.
            int i=arrLength%pageSize;
            if (i==0 && arrLength>0){
               startIndex=arrLength-pageSize;
            }else if (arrLength>pageSize){
                startIndex=arrLength-i;
            }
            AppLog.logInfo("start:"+startIndex+",end:"+endIndex);
            return arrays.subList(startIndex,endIndex);
        }
    }
}
