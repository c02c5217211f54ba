/*
 * Adds a, b and c, then a again with replace set. The earlier a is dropped and the new a goes to
 * the end, which gives b, c, a. "late" is added by b while runAll is running and still runs, after
 * a, so runAll keeps going through tasks queued during the run.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskQueueTest {

    private static TaskQueue.NamedTask task(String name, List<String> log, Runnable then) {
        return new TaskQueue.NamedTask(name) {
            @Override
            public void run() {
                log.add(getName());
                if (then != null) {
                    then.run();
                }
            }
        };
    }

    @Test
    public void runsInOrderKeepingOnlyTheNewestOfAReplacedName() {
        TaskQueue queue = new TaskQueue();
        List<String> log = new ArrayList<>();
        queue.addTask(task("a", log, null), false);
        queue.addTask(task("b", log, () -> queue.addTask(task("late", log, null), false)), false);
        queue.addTask(task("c", log, null), false);
        queue.addTask(task("a", log, null), true);

        queue.runAll();

        assertEquals(List.of("b", "c", "a", "late"), log);
    }
}
