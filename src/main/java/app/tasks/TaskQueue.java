/*
 * Holds NamedTask runnables in insertion order. addTask can first drop queued tasks that have the
 * same name, and runAll drains the queue from the front.
 */
package app.tasks;

import java.util.LinkedList;
import java.util.List;

import app.util.CollectionUtils;

public class TaskQueue {
    private final List tasks = new LinkedList();

    public void removeByName(final String taskName) {
        CollectionUtils.removeIf(this.tasks, new CollectionUtils.Condition() {
            public boolean matches(NamedTask namedTask) {
                // Matching uses taskName.equals, so a null taskName throws, and tasks with a null
                // name are never removed.
                return taskName.equals(namedTask.getName());
            }

            @Override // util.CollectionUtils.Condition
            public boolean test(Object obj) {
                return matches((NamedTask) obj);
            }
        });
    }

    public void addTask(NamedTask task, boolean removeSameNameTasksFirst) {
        if (removeSameNameTasksFirst) {
            removeByName(task.getName());
        }
        this.tasks.add(task);
    }

    public void clear() {
        this.tasks.clear();
    }

    public void runAll() {
        // Each task is removed before it runs, so tasks added during the drain also run, and an
        // exception leaves the later tasks in the queue.
        while (!this.tasks.isEmpty()) {
            ((NamedTask) this.tasks.remove(0)).run();
        }
    }

    public static abstract class NamedTask implements Runnable {
        private final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }
}
