package com.lorvovia.kuaibu;

import com.lorvovia.kuaibu.StepChangeCallback;
import com.lorvovia.kuaibu.step.model.HistoryStepModel;

// StepService's binder: step pushes, today's count and the stored days.
interface StepInterface {
    void registerCallback(StepChangeCallback callback);
    void unregisterCallback(StepChangeCallback callback);
    List<HistoryStepModel> getHistorySteps();
    int getTodayStep();
}
