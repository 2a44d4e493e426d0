package com.alsavio.fitnessfamily.Managers;

/**
 * The workout service of a strength workout: it keeps the workout active while it runs.
 */
public class StrengthTrainingManager extends BaseManager {
}
