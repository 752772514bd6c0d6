/*
 * Holds a long id with an int count that changes only through increment, which adds one per call.
 */
package app.settings;

public class IdCount {

    private long id;
    private int count;

    public IdCount(long id, int count){

        this.id = id;
        this.count = count;
    }

    public long getId(){

        return id;
    }

    public int getCount(){

        return count;
    }

    // increment the count
    public void increment(){

        count = count + 1;
    }
}
