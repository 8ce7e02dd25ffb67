package com.garrilix.answer.fragment

import androidx.fragment.app.Fragment

/** The answer page. */
class AnswerIdiomNewFragment : Fragment()
