package com.lorvovia.kuaibu;

// Pushes each new step count from StepService to its clients.
interface StepChangeCallback {
    void onStepChange(int steps);
}
