// Stand-in for Minecraft's GoalSelector: runs a mob's goals by priority (lower number first) and flags.
package net.minecraft.world.entity.ai.goal;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public void addGoal(int priority, Goal goal) {
        this.availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeGoal(Goal goal) {
        for (WrappedGoal wrapped : this.availableGoals) {
            if (wrapped.getGoal() == goal && wrapped.isRunning()) {
                wrapped.stop();
            }
        }
        this.availableGoals.removeIf(wrapped -> wrapped.getGoal() == goal);
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return this.availableGoals;
    }

    public void tick() {
        for (WrappedGoal wrapped : this.availableGoals) {
            if (wrapped.isRunning() && !wrapped.getGoal().canContinueToUse()) {
                wrapped.stop();
            }
        }
        for (WrappedGoal wrapped : this.availableGoals) {
            if (!wrapped.isRunning() && this.outranksRunningGoals(wrapped) && wrapped.getGoal().canUse()) {
                for (WrappedGoal other : this.availableGoals) {
                    if (other.isRunning() && this.shareFlags(other, wrapped)) {
                        other.stop();
                    }
                }
                wrapped.start();
            }
        }
        for (WrappedGoal wrapped : this.availableGoals) {
            if (wrapped.isRunning()) {
                wrapped.getGoal().tick();
            }
        }
    }

    /** No running goal of lower or equal priority number holds one of its flags. */
    private boolean outranksRunningGoals(WrappedGoal candidate) {
        for (WrappedGoal other : this.availableGoals) {
            // Ignores whether the running goal is interruptible, and there are no disabled flags;
            // Minecraft checks both before letting a goal take over.
            if (other.isRunning() && this.shareFlags(other, candidate) && other.getPriority() <= candidate.getPriority()) {
                return false;
            }
        }
        return true;
    }

    private boolean shareFlags(WrappedGoal a, WrappedGoal b) {
        return !Collections.disjoint(a.getGoal().getFlags(), b.getGoal().getFlags());
    }
}
