package com.lorvovia.kuaibu.step.model;

parcelable HistoryStepModel;
