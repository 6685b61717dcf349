package app.task.chain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chain's rules: a failed step stops it, a kept result skips its step, a cancel ends a waiting step. */
@RunWith(RobolectricTestRunner.class)
public class TaskChainTest {
    private final List<String> log = new ArrayList<>();

    /** Adds its name to what it gets; an empty output counts as a failure. */
    private class Step extends AbstractTaskAction<String, String> {
        final String name;
        String kept;
        boolean fail;
        boolean waits;

        Step(String name) {
            this.name = name;
        }

        @Override
        public String getActionName() {
            return name;
        }

        @Override
        public boolean isValidResult(String output) {
            return output != null && !output.isEmpty();
        }

        @Override
        public String execute(String current, String output, TaskContext ctx, ActionListener<String, String> listener) {
            log.add("run " + name);
            synchronized (this) {
                while (waits && isRunning()) {
                    try {
                        wait(50);
                    } catch (InterruptedException e) {
                        return "";
                    }
                }
            }
            return fail || !isRunning() ? "" : current + "+" + name;
        }

        @Override
        public String load(TaskContext ctx, String current) {
            return kept;
        }

        @Override
        public void save(TaskContext ctx, String current, String output, boolean hasError) {
            log.add("save " + name + " " + output + (hasError ? " error" : ""));
        }
    }

    private TaskChain<String, String, String> root(Step step) {
        TaskChain<String, String, String> root = new TaskChain<>(step);
        root.context = new TaskContext<>(new SignKeyCallback(null), new TaskContext.Monitor());
        root.current = "task";
        step.context = root.context;
        step.signKey = root.context.signKey;
        return root;
    }

    @Test
    public void aFailedStepStopsTheChainAndRunsAgainLater() {
        Step a = new Step("a"), b = new Step("b");
        TaskChain<String, String, String> root = root(a);
        root.then(b);
        b.fail = true;
        root.execute(false);
        assertEquals("[run a, save a task+a, run b, save b  error]", log.toString());
        assertFalse(root.isCompleted());

        b.fail = false;
        log.clear();
        root.execute(false);
        // the first step is done: only the second runs again, with the first one's output
        assertEquals("[run b, save b task+a+b]", log.toString());
        assertTrue(root.isCompleted());
        assertEquals("task+a+b", root.next.output);
    }

    @Test
    public void aKeptResultSkipsItsStepAndTheNextRunsWithIt() {
        Step a = new Step("a"), b = new Step("b");
        a.kept = "kept";
        TaskChain<String, String, String> root = root(a);
        root.then(b);
        final boolean[] retained = new boolean[1];
        root.addListener(new ActionListener<String, String>() {
            @Override
            public void onCompletedInThread(TaskContext ctx, String start, String end, SignKeyCallback signKey, boolean isCompleted, boolean isRetain) {
                retained[0] = isRetain;
            }
        });
        root.execute(false);
        assertEquals("[run b, save b kept+b]", log.toString());
        assertTrue(retained[0]);
        assertTrue(root.next.action.isCompleted());
    }

    @Test
    public void aCancelEndsAWaitingStepAndNoLaterEventFails() throws Exception {
        final Step a = new Step("a");
        a.waits = true;
        final TaskChain<String, String, String> root = root(a);
        root.addListener(new ActionListener<String, String>());
        Thread run = new Thread(new Runnable() {
            @Override
            public void run() {
                root.execute(false);
            }
        });
        run.start();
        for (int i = 0; i < 100 && !log.contains("run a"); i++) {
            Thread.sleep(10);
        }
        root.cancel();
        run.join(2000);
        assertFalse(run.isAlive());
        assertEquals("[run a, save a  error]", log.toString());
        assertFalse(root.isCompleted());
    }
}
