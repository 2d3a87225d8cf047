/*
 * Callback interface with a single resume method for a pipeline stage.
 */
package pipeline;

public interface StageController {
    void resume();
}
