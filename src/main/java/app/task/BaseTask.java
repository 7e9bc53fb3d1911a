/*
 * Base runnable task with a tag. run sets done, so a subclass that calls super.run() reports
 * isDone as true.
 */
package app.task;

public abstract class BaseTask implements Runnable{

    public String tag;
    public boolean done;

    public BaseTask(String tag){
        this.tag = tag;
    }

    public boolean isDone(){
        return done;
    }

    @Override
    public void run() {
        done = true;
    }
}
