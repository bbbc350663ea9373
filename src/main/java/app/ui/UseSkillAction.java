/*
 * Sends a skill-use request for the held item through Notifier, with 1 as the second argument.
 */
package app.ui;

public final class UseSkillAction implements Command2 {
    private final Item2 item;

    UseSkillAction(Item2 item) {
        this.item = item;
    }

    public final void run2() {
        Notifier.getInstance().useSkill(item, 1);
    }
}
