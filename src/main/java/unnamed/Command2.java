/*
 * Single-method action; Dialog implements it and runs others on accept or cancel.
 */
package unnamed;

public interface Command2
{

    public abstract void execute();

}
