/*
 * Command that deletes a character from the field it was built with each time it runs.
 */
package unnamed;

public final class TextFieldAction implements Command2 {
    private TextField2 field;

    public TextFieldAction(TextField2 field) {
        this.field = field;
    }

    public void execute() {
        field.deleteChar();
    }
}
