package app.ui;

public interface GameView2
{

    public abstract void run2();

}
