// Stand-in for Minecraft's WrappedGoal: a goal with its priority and whether it runs.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final int priority;
    private final Goal goal;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public Goal getGoal() {
        return this.goal;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Calls goal.start() even when already running, while Minecraft's version does nothing then.
     */
    public void start() {
        this.running = true;
        this.goal.start();
    }

    public void stop() {
        this.running = false;
        this.goal.stop();
    }
}
