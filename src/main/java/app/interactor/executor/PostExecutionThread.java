package app.interactor.executor;

import io.reactivex.Scheduler;

/**
 * Thread abstraction that provides the [Scheduler] on which
 * the results of a use case are delivered.
 */
public interface PostExecutionThread {
    /**
     * Scheduler on which use case results are observed, applied through observeOn in UseCase.
     */
    Scheduler getScheduler();
}
